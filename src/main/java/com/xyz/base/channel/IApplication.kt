package com.xyz.base.channel

import android.app.Application
import android.content.Context
import android.content.res.Configuration

/**
 * An application proxy named in channel_sdk.json; ChannelSDK forwards the application's lifecycle
 * to it.
 */
interface IApplication {
    fun attachBaseContext(base: Context)
    fun onCreate(application: Application)
    fun onTerminate()
    fun onAppConfigurationChanged(newConfig: Configuration)
}

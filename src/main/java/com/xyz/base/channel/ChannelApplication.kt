/*
 * Base Application that hands its startup hooks to ChannelSDK, so channel proxy classes are loaded
 * in attachBaseContext before their onCreate runs.
 */
package com.xyz.base.channel

import android.app.Application
import android.content.Context
import android.content.res.Configuration

open class ChannelApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super so the application passed to proxies already has its base context.
        ChannelSDK.attachBaseContext(this, base)
    }

    override fun onCreate() {
        super.onCreate()
        ChannelSDK.onCreate(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onTerminate() {
        super.onTerminate()
    }
}

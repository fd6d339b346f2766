/*
 * Creates and registers the WeChat API once and hands it to callers such as the auth adapter.
 * register must run before requireApi, which otherwise throws, and repeated register calls do
 * nothing. Registration also listens for WeChat's refresh broadcast and registers the app again on
 * each one.
 */
package com.jay.official.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import json.AppContext

object WxTool {

    private var registered: Boolean = false
    private var api: IWXAPI? = null

    fun requireApi(): IWXAPI {
        if (!registered) throw IllegalStateException()
        return api!!
    }

    fun register() {
        if (!registered) {
            registerWx()
            // Set only after registerWx returns, so if it throws, a later register call tries
            // again.
            registered = true
        }
    }

    private fun registerWx() {
        api = WXAPIFactory.createWXAPI(AppContext.context, "YOUR_WECHAT_APP_ID", true)
        api?.apply {
            registerApp("YOUR_WECHAT_APP_ID")
        }
        // Re-register the app whenever WeChat asks for a refresh
        val checkReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                api?.registerApp("YOUR_WECHAT_APP_ID")
            }
        }
        // The overload with an export flag exists from API 33; exporting lets the separate WeChat
        // app deliver this broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppContext.context.registerReceiver(
                checkReceiver,
                IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"),
                Context.RECEIVER_EXPORTED
            )
        } else {
            AppContext.context.registerReceiver(
                checkReceiver,
                IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
            )
        }
    }


}

/*
 * Initialises AppContext, then registers the WeChat auth provider, the WeChat and Alipay pay
 * providers and WxTool with ProviderRegistry. These registrations must be in place before
 * OfficialSDK looks a provider up, because ProviderRegistry's getters throw when a channel has no
 * entry. The same registration runs at once if privacy is already agreed, and is also handed to
 * ChannelSDK to run after privacy agreement.
 */
package com.jay.official

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.jay.official.login.WechatAuthAdapter
import com.jay.official.login.WxTool
import com.jay.official.pays.AliPayProvider
import com.jay.official.pays.WxPayProvider
import com.xyz.base.channel.Channel
import com.xyz.base.channel.ChannelSDK
import com.xyz.base.channel.IApplication
import json.AppContext
import api.InitAfterPrivacyListener

class JApplication : IApplication {

    override fun attachBaseContext(base: Context) {
    }

    override fun onCreate(application: Application) {
        AppContext.init(application)
        // Registers at once only when privacy is already agreed; otherwise no providers exist
        // until the listener below runs.
        if (ChannelSDK.isAgreePrivacy()) {
            ProviderRegistry.registerAuthProvider(Channel.WECHAT, WechatAuthAdapter())
            ProviderRegistry.registerPayProvider(Channel.WECHAT, WxPayProvider())
            ProviderRegistry.registerPayProvider(Channel.ALIPAY, AliPayProvider())
            WxTool.register()
        }
        // If this listener runs after the block above, each channel's provider is overwritten in
        // ProviderRegistry rather than added a second time.
        ChannelSDK.setSDKInitAfterPrivacyListener(object : InitAfterPrivacyListener {
            override fun onInit() {
                ProviderRegistry.registerAuthProvider(Channel.WECHAT, WechatAuthAdapter())
                ProviderRegistry.registerPayProvider(Channel.WECHAT, WxPayProvider())
                ProviderRegistry.registerPayProvider(Channel.ALIPAY, AliPayProvider())
                WxTool.register()
            }
        })
    }

    override fun onTerminate() {
    }

    override fun onAppConfigurationChanged(newConfig: Configuration) {
    }
}

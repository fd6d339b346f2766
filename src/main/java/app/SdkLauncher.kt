/*
 * Starts the ad SDK. init passes the application and AdConfig credentials to the AdsManager
 * singleton, then calls start on that same instance.
 */
package app

import ads.AdConfig
import ads.AdsManager
import android.app.Application
import callback.InitListener

/**
 * sdk初始化启动入口
 *
 */
object SdkLauncher {

    fun init(application: Application) {
        AdsManager.getInstance().init(
            application,
            AdConfig.appId,
            AdConfig.appKey,
            false,
            false, SdkInitCallback()
        )
        AdsManager.getInstance().start()
    }

    class SdkInitCallback : InitListener {
        override fun onSuccess() {
        }

        override fun onFail(desc: String) {
        }

    }
}

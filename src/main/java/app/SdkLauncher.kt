package app

import ads.AdConfig
import ads.AdsManager
import android.app.Application
import callback.InitCallback

/**
 * sdk初始化启动入口
 *
 */
object SdkLauncher {

    /**
     * Takes the app id and key from AdConfig.
     */
    fun init(application: Application) {
        AdsManager.getInstance().init(
            application,
            AdConfig.appId,
            AdConfig.appKey,
            false,
            false, SdkInitCallback()
        )
        // Runs right after init, without waiting for SdkInitCallback to report.
        AdsManager.getInstance().start()
    }

    class SdkInitCallback : InitCallback {
        override fun onSuccess() {
        }

        override fun onFail(desc: String) {
        }

    }
}

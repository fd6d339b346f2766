/*
 * Runs app startup. initialize registers DeviceParamProvider with AppInfo, chooses a log printer
 * by environment, opens storage and starts the ad SDK. initChannel is a separate path that opens
 * storage and then registers the stats reporter with a UserInfoProvider. Storage init therefore
 * runs on both paths.
 */
package app

import android.app.Application
import android.os.Build
import com.jay.base.storage.StorageFacade
import com.jay.http.EnvManager
import com.xm.xmcommon.XMParam
import info.AppInfo
import info.AppInfoProvider
import logging.Logs
import stats.StatsReporter

object AppBootstrap {
    /**
     * Each getter reads XMParam on every call. The SDK version is the numeric API level as text,
     * so 34 becomes "34".
     */
    class DeviceParamProvider : AppInfoProvider {
        override fun getChannel(): String {
                return XMParam.getCleanAppQid()
            }

        override fun getDeviceId(): String {
                return XMParam.getDeviceId()
            }

        override fun getUserId(): String {
                return XMParam.getAccid()
            }

        override fun getSdkVersion(): String {
                return Build.VERSION.SDK_INT.toString()
            }

        override fun getAppId(): String {
                return "YOUR_APP_ID"
            }

    }


    private fun initSdk(application: Application) {
        SdkLauncher.init(application);
    }

    fun initialize(application: Application) {
        AppInfo.init(application, DeviceParamProvider())
        Logs.logger = if (EnvManager.isProduction()) Logs.DefaultPrinter() else QuietLogPrinter()
        // Runs before initSdk, so storage is already open when the ad SDK starts.
        StorageFacade.init(application)
        initSdk(application)
    }

    fun initChannel(application: Application) {
        // The stats reporter reads stored user info, so storage is opened before consent too.
        StorageFacade.init(application)
        StatsReporter.init(
            application,
            "",
            UserInfoProvider(),
            "xqds"
        )
    }
}

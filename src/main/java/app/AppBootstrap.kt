package app

import android.app.Application
import com.jay.base.storage.KeyValueStorage2
import com.jay.http.EnvManager
import com.xm.xmcommon.XMParam
import info.AppInfo
import info.AppInfoProvider
import logging.Logs
import stats.StatsReporter

object AppBootstrap {
    /**
     * Each property calls XMParam on every read, so nothing is cached here.
     */
    class DeviceParamProvider : AppInfoProvider {
        override val channel: String
            get() {
                return XMParam.getCleanAppQid()
            }

        override val deviceId: String
            get() {
                return XMParam.getDeviceId()
            }

        override val userId: String
            get() {
                return XMParam.getAccid()
            }

        override val sdkVersion: String
            get() {
                return XMParam.getDevice()
            }

        override val appId: String
            get() {
                return "YOUR_APP_ID"
            }

    }


    private fun initSdk(application: Application) {
        SdkLauncher.init(application);
    }

    /**
     * Order: app info, logger, key-value storage, then the ad SDK last.
     */
    fun initialize(application: Application) {
        AppInfo.init(application, DeviceParamProvider())
        // Production uses DefaultPrinter; every other environment gets QuietLogPrinter, which
        // drops all output.
        Logs.logger = if (EnvManager.isProduction) Logs.DefaultPrinter() else QuietLogPrinter()
        KeyValueStorage2.init(application)
        initSdk(application)
    }

    /**
     * Not called from initialize, so the stats reporter must be set up through this separately.
     */
    fun initChannel(application: Application) {
        StatsReporter.init(
            application,
            "",
            UserInfoProvider(),
            "xqds"
        )
    }
}

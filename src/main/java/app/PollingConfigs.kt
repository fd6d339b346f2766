/*
 * Builds the polling config URL from EnvManager's polling domain on each read.
 */
package app

import com.jay.http.EnvManager

class PollingConfigs {
    companion object {
        val pollingConfigUrl: String
            get() {
                return "${EnvManager.pollingDomain}/app-control/polling.config"
            }
    }
}

/*
 * Builds the batch log upload URL from the current EnvManager ad domain each time it is read.
 */
package log.endpoint

import com.jay.http.EnvManager

class LogEndpoints {
    companion object {
        // 日志批量上报地址
        val batchUrl: String
            get() = "${EnvManager.adDomain}/topOnLog/sdkbatch"
    }
}

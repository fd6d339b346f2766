package logging

import android.util.Log

/**
 * Debug logging through [Logs.logger].
 */
object Logger {
    private const val TAG = "Logger"

    /**
     * Formats only when args are given, so a bare message may hold '%'.
     */
    @JvmStatic
    fun d(format: String, vararg args: Any?) {
        Logs.logger.log(Log.DEBUG, TAG, if (args.isEmpty()) format else format.format(*args), null)
    }

    @JvmStatic
    fun log(message: String) {
        Logs.logger.log(Log.DEBUG, TAG, message, null)
    }
}

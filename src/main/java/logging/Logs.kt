package logging

import android.util.Log

/**
 * The one logging facility: every log call ends in the current [logger].
 */
object Logs {
    abstract class Printer {
        abstract fun log(priority: Int, tag: String?, message: String, t: Throwable?)
    }

    /**
     * Writes to logcat, with the stack trace of t when given.
     */
    class DefaultPrinter : Printer() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            Log.println(priority, tag ?: "Logs", if (t == null) message else message + "\n" + Log.getStackTraceString(t))
        }
    }

    var logger: Printer = DefaultPrinter()
}

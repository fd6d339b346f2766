/*
 * Discards every log message because the log override is empty.
 */
package app

import logging.Logs

class QuietLogPrinter : Logs.Printer() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

    }
}

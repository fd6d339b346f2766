package com.jay.official.pays

/**
 * Reads the result map that PayTask.payV2 returns.
 */
class PayResultParser(private val rawResult: Map<String, String>?) {
    /**
     * "9000" means paid, "6001" cancelled by the user; null when the map has no status.
     */
    fun resultStatus(): String? = rawResult?.get("resultStatus")
}

package ability

/**
 * Called once the channel SDK may start, that is after the privacy policy is agreed.
 */
interface SdkInitListener {
    fun onSdkInit()
}

package ability

/**
 * Supplies the channel's own parameters, added to the user info.
 */
interface ChannelProvider {
    fun buildParams(): Map<String, String>
}

package ability

/**
 * Passes an event, as JSON text, to the channel.
 */
interface EventAbility {
    fun event(json: String)
}

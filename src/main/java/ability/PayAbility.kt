package ability

import com.xyz.base.channel.Channel
import pay.PayParams

/**
 * A channel's pay side. extraInfo is the channel's pay parameter text, or null.
 */
interface PayAbility {
    fun pay(channel: Channel, param: PayParams)
    val extraInfo: String?
}

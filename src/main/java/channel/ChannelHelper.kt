package channel

import app.ChannelInfo

object ChannelHelper {
    /**
     * The app's channel name, as ChannelInfo holds it.
     */
    @JvmStatic
    fun getChannel(): String = ChannelInfo.INSTANCE.channel
}

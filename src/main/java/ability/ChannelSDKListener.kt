package ability

import channel.ChannelLoginInfo
import com.xyz.base.channel.pay.PayResult

/**
 * Receives the channel's results from ChannelSDK.
 */
interface ChannelSDKListener {
    fun onLoginResult(result: ChannelLoginInfo)
    fun onPayResult(result: PayResult)
    fun onResult(i: Int, msg: String)
}

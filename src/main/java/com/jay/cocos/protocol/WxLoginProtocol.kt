/*
 * Starts a login on ChannelSDK's WeChat channel when the script calls "wxlogin"; any arguments are
 * ignored.
 */
package com.jay.cocos.protocol

import com.xyz.base.channel.Channel
import com.xyz.base.channel.ChannelSDK

class WxLoginProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "wxlogin"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        ChannelSDK.login(Channel.WECHAT)
    }
}

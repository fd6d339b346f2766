/*
 * Triggers ChannelSDK's automatic login whenever the script calls "autologin", ignoring any
 * arguments it sends.
 */
package com.jay.cocos.protocol

import com.xyz.base.channel.ChannelSDK

class AutoLoginProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "autologin"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        ChannelSDK.autoLogin()
    }
}

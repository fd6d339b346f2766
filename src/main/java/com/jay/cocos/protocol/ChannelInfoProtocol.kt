/*
 * Replies to channelInfo with ChannelInfo's channel name, test-mode flag and enabled flag, as one
 * JSON object in a channelInfo event.
 */
package com.jay.cocos.protocol

import app.ChannelInfo
import org.json.JSONObject

class ChannelInfoProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "channelInfo"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // Arguments are ignored.
        val info = ChannelInfo.INSTANCE
        val result = JSONObject()
        result.put("channel", info.channel)
        result.put("testMode", info.isTestMode)
        result.put("enabled", info.isEnabled)
        sendEvent("channelInfo", result.toString())
    }
}

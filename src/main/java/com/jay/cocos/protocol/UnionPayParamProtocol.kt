/*
 * Answers the script's "unionPayParam" request with ChannelSDK.extraInfo, or with an empty JSON
 * object string when that value is null.
 */
package com.jay.cocos.protocol

import com.xyz.base.channel.ChannelSDK
import org.json.JSONObject

class UnionPayParamProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "unionPayParam"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        sendEvent(
            "unionPayParam",
            ChannelSDK.extraInfo ?: (JSONObject().toString())
        )
    }
}

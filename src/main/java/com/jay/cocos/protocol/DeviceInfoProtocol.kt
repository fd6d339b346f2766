package com.jay.cocos.protocol

import com.xm.xmcommon.XMParam
import org.json.JSONObject

class DeviceInfoProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "deviceInfo"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // Arguments are ignored; replies with the XM common parameters as one JSON object.
        sendEvent("deviceInfo", JSONObject(XMParam.getAppCommonParamMap()).toString())
    }
}

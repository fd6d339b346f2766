package com.jay.cocos.protocol

import app.CocosBridge
import com.cocos.lib.CocosHelper
import com.xm.xmcommon.business.envcheck.AppEnvCheckManager
import com.xm.xmcommon.interfaces.IEmulatorCheckCallback
import com.xm.xmcommon.manager.XMServiceManager
import org.json.JSONObject

class EmulatorCheckProtocol : BaseProtocol() {

    /**
     * Runs on AppEnvCheckManager's worker once a match has been stored. One per process: XMServiceManager
     * keeps every callback, and the bridge makes a new protocol each time the game screen opens.
     */
    private companion object {
        private val callback = object : IEmulatorCheckCallback {
            override fun onCheckSuccess() {
                val manager = AppEnvCheckManager.getInstance()
                val name = manager.emulatorName
                val match = manager.emulatorMatchValue
                CocosHelper.runOnGameThread {
                    val result = JSONObject()
                    result.put("name", name)
                    result.put("match", match)
                    CocosBridge.getInstance().sendToScript("emulatorCheck", result.toString())
                }
            }
        }
    }

    override fun getProtocolName(): String {
        return "emulatorCheck"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            val configUrl = json.optString("configUrl")
            // Registered once, so a repeated call does not report a match twice.
            XMServiceManager.getInstance().registerEmulatorCheckCallback(callback)
            AppEnvCheckManager.getInstance().tryRequestConfig(configUrl)
        }
    }
}

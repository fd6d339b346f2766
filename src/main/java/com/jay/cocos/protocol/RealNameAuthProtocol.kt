/*
 * Submits the script's name and ID number for real-name authentication through the anti-addiction
 * socket. It sends the outcome to the script as a realNameAuth event with a status and a message.
 */
package com.jay.cocos.protocol

import com.cocos.lib.CocosHelper
import com.xm.xmantiaddiction.bean.AntiAddictionMsg
import com.xm.xmantiaddiction.interfaces.IRealNameAuthenticationCallback
import com.xm.xmantiaddiction.manager.XMAntiAddictionSocketManager
import org.json.JSONObject

class RealNameAuthProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "realNameAuth"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // Any argument other than a JSON object sends nothing and gets no reply.
        if (json is JSONObject) {
            val name = json.optString("name")
            val idNum = json.optString("idNum")
            XMAntiAddictionSocketManager.getInstance().realNameAuthentication(
                name,
                idNum,
                object : IRealNameAuthenticationCallback {
                    override fun onSuccess(msg: AntiAddictionMsg) {
                        reply(msg.status, msg.msg)
                    }

                    // Timeout: no reply within 15 s.
                    override fun onError() {
                        // Status "-1" with an empty message marks the timeout; a successful answer
                        // carries the server's own status text.
                        reply("-1", "")
                    }
                })
        }
    }

    private fun reply(status: String?, msg: String?) {
        CocosHelper.runOnGameThread {
            val result = JSONObject()
            result.put("status", status)
            // A null message becomes empty, but a null status is put as null, which makes
            // JSONObject drop the status key entirely.
            result.put("msg", msg ?: "")
            sendEvent("realNameAuth", result.toString())
        }
    }
}

/*
 * Answers the script's antiAddiction call by registering a login callback with the anti-addiction
 * socket manager. It relays each message that callback gets to the script as an antiAddiction
 * event carrying the status and three time fields.
 */
package com.jay.cocos.protocol

import com.cocos.lib.CocosHelper
import com.xm.xmantiaddiction.bean.AntiAddictionMsg
import com.xm.xmantiaddiction.interfaces.IAntiAddictionCallback
import com.xm.xmantiaddiction.manager.XMAntiAddictionSocketManager
import org.json.JSONObject

class AntiAddictionProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "antiAddiction"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // Arguments are ignored; every message from the anti-addiction socket goes to the script.
        XMAntiAddictionSocketManager.getInstance().onLogin(object : IAntiAddictionCallback {
            override fun onMessage(msg: AntiAddictionMsg) {
                // Builds and sends the reply on the game thread, whichever thread delivers the
                // message.
                CocosHelper.runOnGameThread {
                    val result = JSONObject()
                    result.put("status", msg.status)
                    // The key overtime is lower case while the other keys are camel case; renaming
                    // any key changes what the script receives.
                    result.put("overtime", msg.overTime)
                    result.put("totalTime", msg.totalTime)
                    result.put("onlineTime", msg.onlineTime)
                    sendEvent("antiAddiction", result.toString())
                }
            }
        })
    }
}

/*
 * Lets protocols report a state, a message and a tag back to the script as a JSON event named
 * after the given protocol, always sent from the game thread.
 */
package com.jay.cocos.protocol

import com.cocos.lib.CocosHelper
import org.json.JSONObject

abstract class CallbackProtocol : BaseProtocol() {

    companion object

    open fun postState(protocol: String, state: Int, msg: String, tag: String) {
        CocosHelper.runOnGameThread {
            val jsonString = JSONObject().apply {
                put("state", state)
                put("msg", msg)
                put("tag", tag)
            }.toString()
            sendEvent(
                protocol,
                jsonString
            )
        }
    }
}

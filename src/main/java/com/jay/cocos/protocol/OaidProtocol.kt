/*
 * Starts the OAID SDK on the bridge's activity. It answers the script's oaid call once the SDK
 * reports the IDs or an error, and it switches to the game thread to send the reply.
 */
package com.jay.cocos.protocol

import app.CocosBridge
import com.cocos.lib.CocosHelper
import com.xm.thirdsdk.amdid.IXMOaIdSupplier
import com.xm.thirdsdk.amdid.IdSupplierWrapper
import com.xm.thirdsdk.amdid.XMOaidFlavor
import org.json.JSONObject

class OaidProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "oaid"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // Arguments are ignored; replies {oaid, aaid}, or {error} when no OAID could be had.
        XMOaidFlavor.getInstance().initOaidSdk(CocosBridge.getInstance().activity, object : IXMOaIdSupplier {
            override fun onSupport(oaid: String?, aaid: String?, wrapper: IdSupplierWrapper?) {
                val result = JSONObject()
                // Null IDs become empty strings, so a success reply always carries both keys.
                result.put("oaid", oaid ?: "")
                result.put("aaid", aaid ?: "")
                reply(result)
            }

            override fun onError(msg: String?) {
                // A null error message also becomes an empty string, so the script can tell
                // failure by the presence of the error key.
                reply(JSONObject().put("error", msg ?: ""))
            }

            override fun byExtraGet() {
            }
        })
    }

    private fun reply(result: JSONObject) {
        // No particular callback thread is assumed; every reply is sent from the game thread.
        CocosHelper.runOnGameThread {
            sendEvent("oaid", result.toString())
        }
    }
}

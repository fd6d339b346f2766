package com.jay.cocos.protocol

import ads.AdResult
import callback.LoadCallback
import org.json.JSONObject

/**
 * Reports a shown ad's end through postState: 1 when the ad's result is true (rewarded, or the
 * video played to its end), 0 when it closed without that, -1 when it failed to load or play.
 */
class AdStateCallback(
    private val protocol: CallbackProtocol,
    private val tag: String,
    private val doneMsg: String
) : LoadCallback<Boolean> {
    override fun onSuccess(result: AdResult<Boolean>) {
        if (result.result == true) {
            protocol.postState(protocol.getProtocolName(), 1, doneMsg, tag)
        } else {
            protocol.postState(protocol.getProtocolName(), 0, "closed", tag)
        }
    }

    override fun onFail(code: String?, desc: String?) {
        protocol.postState(protocol.getProtocolName(), -1, desc ?: "", tag)
    }
}

/**
 * A shown ad's custom data, as bannerAd builds it: the script's pageType and gameType.
 */
internal fun adCustomData(json: JSONObject) =
    hashMapOf<String, Any>("page_type" to json.optString("pageType"), "game_type" to json.optString("gameType"))

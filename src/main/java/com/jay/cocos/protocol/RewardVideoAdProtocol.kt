/*
 * Shows a reward video on the bridge's activity for the script's adId and gameType. It reports
 * "rewarded", a close or a failure through AdStateCallback under the script's tag.
 */
package com.jay.cocos.protocol

import ads.AdsManager
import app.CocosBridge
import org.json.JSONObject

class RewardVideoAdProtocol : CallbackProtocol() {

    override fun getProtocolName(): String {
        return "rewardVideoAd"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // A non-object argument shows no video and sends no state back.
        if (json is JSONObject) {
            AdsManager.getInstance().showRewardedVideo(
                CocosBridge.getInstance().activity,
                json.optString("adId"),
                json.optString("gameType"),
                0L,
                adCustomData(json),
                AdStateCallback(this, json.optString("tag"), "rewarded")
            )
        }
    }
}

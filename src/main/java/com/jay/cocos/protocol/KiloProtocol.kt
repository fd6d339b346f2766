package com.jay.cocos.protocol

import ads.AdsManager
import app.CocosBridge
import org.json.JSONObject

class KiloProtocol : CallbackProtocol() {

    override fun getProtocolName(): String {
        return "rewardVideoAd"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            val gameType = json.optString("gameType")
            val map = HashMap<String, Any>()
            map["page_type"] = json.optString("pageType")
            map["game_type"] = gameType
            AdsManager.getInstance().showRewardedVideo(
                CocosBridge.getInstance().activity,
                json.optString("adId"),
                gameType,
                0L,
                map,
                AdStateCallback(this, json.optString("tag"), "rewarded")
            )
        }
    }
}

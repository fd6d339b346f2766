package com.jay.cocos.protocol

import ads.AdsManager
import app.CocosBridge
import org.json.JSONObject

class LimaProtocol : CallbackProtocol() {

    override fun getProtocolName(): String {
        return "interstitialAd"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            val gameType = json.optString("gameType")
            val map = HashMap<String, Any>()
            map["page_type"] = json.optString("pageType")
            map["game_type"] = gameType
            AdsManager.getInstance().showInterstitial(
                CocosBridge.getInstance().activity,
                json.optString("adId"),
                gameType,
                map,
                AdStateCallback(this, json.optString("tag"), "video end")
            )
        }
    }
}

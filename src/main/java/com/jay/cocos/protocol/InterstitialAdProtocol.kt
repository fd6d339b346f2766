/*
 * Shows an interstitial ad on the bridge's activity with the script's adId and gameType plus
 * pageType as custom data. Its end is reported through AdStateCallback under the script's tag.
 */
package com.jay.cocos.protocol

import ads.AdsManager
import app.CocosBridge
import org.json.JSONObject

class InterstitialAdProtocol : CallbackProtocol() {

    override fun getProtocolName(): String {
        return "interstitialAd"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // A non-object argument shows nothing and sends no state back.
        if (json is JSONObject) {
            AdsManager.getInstance().showInterstitial(
                CocosBridge.getInstance().activity,
                json.optString("adId"),
                json.optString("gameType"),
                adCustomData(json),
                AdStateCallback(this, json.optString("tag"), "video end")
            )
        }
    }
}

/*
 * Shows a banner ad at a rectangle the script describes, converting its coordinates to pixels and
 * tagging the ad with page and game type. It extends CallbackProtocol but sends no state itself.
 */
package com.jay.cocos.protocol

import app.AdBannerManager
import assets.DimenUtils
import org.json.JSONObject

class BannerAdProtocol : CallbackProtocol() {

    override fun getProtocolName(): String {
        return "bannerAd"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            val leftStr = json.optString("left")
            // Each value is parsed as a float and then truncated, so "12.7" gives 12, while a
            // missing or non-numeric value gives 0.
            val left = leftStr.toFloatOrNull()?.toInt() ?: 0
            val topStr = json.optString("top")
            val top = topStr.toFloatOrNull()?.toInt() ?: 0
            val widthStr = json.optString("width")
            val width = widthStr.toFloatOrNull()?.toInt() ?: 0
            val heightStr = json.optString("height")
            val height = heightStr.toFloatOrNull()?.toInt() ?: 0
            val pageType = json.optString("pageType")
            val gameType = json.optString("gameType")
            val adId = json.optString("adId")
            val map = HashMap<String,Any>()
            map["page_type"] = pageType
            map["game_type"] = gameType
            // gameType is passed to show both as its own argument and inside the map under
            // game_type.
            AdBannerManager.getInstance().show(
                adId,
                DimenUtils.toPx(left),
                DimenUtils.toPx(top),
                DimenUtils.toPx(width),
                DimenUtils.toPx(height),
                gameType,
                map
            )
        }
    }
}

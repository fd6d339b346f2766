package com.jay.cocos.protocol

import app.AdBannerManager

class MikeProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "hideBannerAd"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // Arguments are ignored; removes the banner that bannerAd placed.
        AdBannerManager.getInstance().dismiss()
    }
}

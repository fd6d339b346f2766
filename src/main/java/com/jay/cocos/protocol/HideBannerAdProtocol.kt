package com.jay.cocos.protocol

import app.AdBannerManager

class HideBannerAdProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "hideBannerAd"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // Arguments are ignored; removes the banner that bannerAd placed.
        AdBannerManager.getInstance().dismiss()
    }
}

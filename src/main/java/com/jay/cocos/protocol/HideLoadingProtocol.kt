package com.jay.cocos.protocol

import assets.MainHandler

class HideLoadingProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "hideLoading"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // Arguments are ignored; dismisses the dialog that showLoading opened, if any.
        MainHandler.post {
            ShowLoadingProtocol.dialog?.dismiss()
            ShowLoadingProtocol.dialog = null
        }
    }
}

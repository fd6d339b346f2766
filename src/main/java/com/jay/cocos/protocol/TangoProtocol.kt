package com.jay.cocos.protocol

import assets.MainHandler

class TangoProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "hideLoading"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // Arguments are ignored; dismisses the dialog that showLoading opened, if any.
        MainHandler.post {
            SierraProtocol.dialog?.dismiss()
            SierraProtocol.dialog = null
        }
    }
}

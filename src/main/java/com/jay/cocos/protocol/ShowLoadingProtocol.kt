package com.jay.cocos.protocol

import app.CocosBridge
import assets.MainHandler
import com.jay.cocos.R
import com.jay.cocos.view.dialog.WProgressDialogWithNoBg
import org.json.JSONObject

class ShowLoadingProtocol : BaseProtocol() {

    companion object {
        /**
         * The loading dialog on screen, dismissed by hideLoading (HideLoadingProtocol).
         */
        var dialog: WProgressDialogWithNoBg? = null
    }

    override fun getProtocolName(): String {
        return "showLoading"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            val message = json.optString("message")
            // Dialog work has to run on the main thread; a second showLoading replaces the first.
            MainHandler.post {
                dialog?.dismiss()
                val loading = WProgressDialogWithNoBg(CocosBridge.getInstance().activity, R.style.c)
                loading.setCancelable(false)
                if (message.isNotEmpty()) {
                    loading.setMessage(message)
                }
                loading.show()
                dialog = loading
            }
        }
    }
}

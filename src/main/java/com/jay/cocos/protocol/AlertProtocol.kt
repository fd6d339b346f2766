/*
 * Shows a one-button message dialog when the script calls "alert", then replies with an "alert"
 * event carrying status "0" once the user confirms. The dialog is built and shown on the main
 * thread, while the reply is posted back on the game thread.
 */
package com.jay.cocos.protocol

import app.CocosBridge
import assets.MainHandler
import com.cocos.lib.CocosHelper
import com.jay.cocos.view.dialog.CommonDialogBuilder
import org.json.JSONObject

class AlertProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "alert"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            val message = json.optString("message")
            MainHandler.post {
                val dialog = CommonDialogBuilder(CocosBridge.getInstance().activity)
                dialog.create()
                // 隐藏取消按钮
                dialog.hideNegativeButton()
                // 隐藏 x
                dialog.hideCloseButton()
                // 设置dialog外部点击是否自动关闭
                dialog.setCancelable(false)
                // 设置消息文本
                dialog.setMessage(message)
                // Confirm is the only button left visible, so onConfirm is the path that sends the
                // reply; onCancel does nothing.
                dialog.setCallback(object : CommonDialogBuilder.CommonDialogCallback {
                    override fun onConfirm() {
                        // sendEvent is queued to the game thread instead of running in this
                        // main-thread callback, and dismiss runs right after without waiting for
                        // it.
                        CocosHelper.runOnGameThread {
                            val result = JSONObject()
                            result.put("status", "0")
                            sendEvent("alert", result.toString())
                        }
                        dialog.dismiss()
                    }

                    override fun onCancel() {
                    }
                })
                dialog.show()
            }
        }
    }
}

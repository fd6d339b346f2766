/*
 * Maps the whole incoming object onto UpdateInfo with Gson and shows an UpdateDialog on the
 * bridge's current activity.
 */
package com.jay.cocos.protocol

import app.CocosBridge
import com.google.gson.Gson
import com.jay.cocos.update.bean.UpdateInfo
import com.jay.cocos.update.dialog.UpdateDialog
import org.json.JSONObject

class ForceUpdateVersionProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "nativeForceUpdateVersion"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            val gson = Gson()
            val updateVO = gson.fromJson(json.toString(), UpdateInfo::class.java)
            val activity = CocosBridge.getInstance().activity
            val dialog = UpdateDialog(activity)
            // The data is set after show(), so the dialog is already on screen when it receives
            // the update info.
            dialog.show()
            dialog.setData(updateVO)
        }
    }
}

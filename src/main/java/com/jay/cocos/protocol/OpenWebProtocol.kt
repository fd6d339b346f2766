/*
 * Opens CommonWebActivity from the bridge's activity with the url and title the script passed.
 */
package com.jay.cocos.protocol

import android.content.Intent
import app.CocosBridge
import com.jay.cocos.web.CommonWebActivity
import org.json.JSONObject

class OpenWebProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "openWeb"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // Other argument types open nothing; a missing url or title reaches the page as an empty
        // string from optString.
        if (json is JSONObject) {
            val activity = CocosBridge.getInstance().activity
            // CommonWebActivity reads both extras; the title shows until the page reports its own.
            val intent = Intent(activity, CommonWebActivity::class.java)
            intent.putExtra("url", json.optString("url"))
            intent.putExtra("title", json.optString("title"))
            // Started from an activity, so the intent needs no new-task flag.
            activity.startActivity(intent)
        }
    }
}

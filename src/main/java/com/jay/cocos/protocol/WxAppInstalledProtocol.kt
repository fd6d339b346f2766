/*
 * Tells the script whether the package named below is installed, replying on "isWXAppInstalled"
 * with isInstallWx set to "1" or "0".
 */
package com.jay.cocos.protocol

import app.CocosBridge
import assets.ApkInstaller
import json.AppContext
import org.json.JSONObject

class WxAppInstalledProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "isWXAppInstalled"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        val result = JSONObject()
        val installed =
            ApkInstaller.isAppInstalled(AppContext.getContext(), "com.tencent.mm")
        result.put("isInstallWx", if (installed) "1" else "0")
        // This calls CocosBridge directly, which is the same call that sendEvent makes.
        CocosBridge.getInstance().sendToScript("isWXAppInstalled", result.toString())
    }
}

/*
 * Defines the shared entry point for script-to-native calls. handle turns the raw string into JSON
 * and passes it to handleJson, which subclasses override, while sendEvent sends replies back
 * through CocosBridge.
 */
package com.jay.cocos.protocol

import app.CocosBridge
import json.parseJsonOrArray
import org.json.JSONObject

abstract class BaseProtocol : CocosBridge.ScriptCallback {

    abstract fun getProtocolName() : String

    override fun handle(arg: String?) {
        // Missing or unparseable arguments fall back to an empty object
        val json = arg?.let {
            it.parseJsonOrArray()
        } ?: JSONObject()
        // json is typed Any, so subclasses that only act on a JSONObject check its type first and
        // do nothing otherwise.
        handleJson(json)
    }

    protected open fun handleJson(json: Any) {}

    protected fun sendEvent(event: String, json: String) {
        CocosBridge.getInstance().sendToScript(event, json)
    }

}

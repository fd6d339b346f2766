package com.jay.cocos.protocol

import app.CocosBridge
import com.jay.cocos.polling.getControl
import kotlinx.coroutines.launch

class PollingControlProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "pollingControl"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // Arguments are ignored; the control config is requested and its result is not used.
        CocosBridge.getInstance().scope.launch {
            getControl()
        }
    }
}

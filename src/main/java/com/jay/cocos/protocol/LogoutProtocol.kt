/*
 * Logs out of the channel and of the anti-addiction socket, then posts a LogoutEvent on the bus.
 */
package com.jay.cocos.protocol

import com.jay.base.event.GlobalEventBus
import com.jay.cocos.event.LogoutEvent
import com.xm.xmantiaddiction.manager.XMAntiAddictionSocketManager
import com.xyz.base.channel.ChannelSDK

class LogoutProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "logout"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        // Arguments are ignored. The bridge answers the posted LogoutEvent with "Libr".
        ChannelSDK.logout()
        XMAntiAddictionSocketManager.getInstance().onLogout()
        // Posted last, so its listeners run synchronously after both logouts have been requested.
        GlobalEventBus.post(LogoutEvent())
    }
}

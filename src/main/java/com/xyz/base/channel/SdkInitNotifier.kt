/*
 * Bridges privacy agreement to SDK init by calling onSdkInit on each registered listener.
 */
package com.xyz.base.channel

import ability.PrivacyListener

class SdkInitNotifier : PrivacyListener {
    override fun onPrivacyAgreed() {
       ChannelSDK.sdkInitListeners.forEach {
           it.onSdkInit()
       }
    }
}

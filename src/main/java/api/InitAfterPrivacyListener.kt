package api

import ability.SdkInitListener

/**
 * A channel's SdkInitListener: onInit runs when ChannelSDK dispatches onSdkInit.
 */
interface InitAfterPrivacyListener : SdkInitListener {
    fun onInit()

    override fun onSdkInit() = onInit()
}

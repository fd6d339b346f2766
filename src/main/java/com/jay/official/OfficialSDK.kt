/*
 * Puts the channel login, share and pay interfaces on top of WeChat and Alipay. Login and pay take
 * providers from ProviderRegistry, run them in ChannelSDK.scope, and report through
 * ChannelSDK.onLoginResult or onPayResult. Sharing sends a WeChat image message with a small JPEG
 * thumbnail to a chat session through WxTool's API. Logout, switchLogin and autoLogin do nothing.
 */
package com.jay.official

import android.graphics.Bitmap
import channel.ChannelLoginInfo
import com.jay.official.login.WxTool
import com.jay.official.pays.AliPayInfo
import com.jay.official.pays.PayRequest
import com.jay.official.pays.WxPayInfo
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.xyz.base.channel.Channel
import com.xyz.base.channel.ChannelSDK
import kotlinx.coroutines.launch
import api.ChannelLogin
import api.ChannelPay
import api.ChannelShare
import org.json.JSONObject
import pay.PayParams
import java.io.ByteArrayOutputStream

class OfficialSDK : ChannelLogin, ChannelShare, ChannelPay {

    override fun login(channel: Channel) {
        val provider = ProviderRegistry.getAuthProvider(channel)
        ChannelSDK.scope.launch {
            val response = provider.login(AuthRequest(Channel.WECHAT))
            // Only a Success is forwarded, as extra JSON such as {"wxCode": code}; a Failure
            // reports no login result at all.
            if (response is LoginResult.Success) {
                ChannelSDK.onLoginResult(
                    ChannelLoginInfo(
                        extra = JSONObject().apply { put("wxCode", response.code) }.toString()
                    )
                )
            }
        }
    }

    override val extraInfo: String
        get() = ""

    override fun logout() {
    }

    fun switchLogin() {
    }

    override fun autoLogin() {
    }

    override fun share(bm: Bitmap, title: String?, description: String?, url: String?) {
        val outputStream = ByteArrayOutputStream()
        // The JPEG at quality 60 is used only as thumbData, scaled to at most 150 px a side to stay
        // within WeChat's 64 KB thumbnail limit. The full bitmap goes in WXImageObject.
        val scale = minOf(1f, 150f / maxOf(bm.width, bm.height))
        // Example: a 1200x800 bitmap gives scale 0.125 and a 150x100 thumbnail, while a 100x50
        // bitmap keeps scale 1. maxOf(1, …) keeps each side at least 1 px for very thin images.
        Bitmap.createScaledBitmap(bm, maxOf(1, (bm.width * scale).toInt()), maxOf(1, (bm.height * scale).toInt()), true)
            .compress(Bitmap.CompressFormat.JPEG, 60, outputStream)

        val mediaObject = WXImageObject(bm)
        val msg = WXMediaMessage().apply {
            this.mediaObject = mediaObject
            thumbData = outputStream.toByteArray()
        }
        val req = SendMessageToWX.Req().apply {
            // The current time in milliseconds serves as the request's transaction id.
            transaction = System.currentTimeMillis().toString()
            this.message = msg
            // WXSceneSession sends the image to a chat rather than to the timeline.
            scene = SendMessageToWX.Req.WXSceneSession
        }
        WxTool.requireApi().sendReq(req)
    }

    override fun pay(channel: Channel, param: PayParams) {
        // With no current value in ChannelSDK.ac, pay returns without launching, and no result is
        // reported.
        val ac = ChannelSDK.ac.get() ?: return
        ChannelSDK.scope.launch {
            // Channels other than WECHAT and ALIPAY yield null, which skips onPayResult; a
            // non-null provider result is reported.
            when (channel) {
                Channel.WECHAT -> ProviderRegistry.getPayProvider<WxPayInfo>(Channel.WECHAT).pay(
                    ac, PayRequest(
                        channel, WxPayInfo(
                            "YOUR_WECHAT_APP_ID",
                            param.partnerId,
                            param.prepayId,
                            param.packageName,
                            param.nonceStr,
                            param.timestamp,
                            param.sign
                        )
                    )
                )

                // orderId is asserted non-null, so an Alipay request without one throws inside the
                // coroutine.
                Channel.ALIPAY -> ProviderRegistry.getPayProvider<AliPayInfo>(Channel.ALIPAY).pay(
                    ac, PayRequest(channel, AliPayInfo(param.orderId!!))
                )

                else -> null
            }?.apply { ChannelSDK.onPayResult(this) }
        }
    }

    override fun buildParams(): Map<String, String> = emptyMap()
}

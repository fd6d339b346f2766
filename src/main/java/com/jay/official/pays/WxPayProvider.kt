/*
 * Runs a WeChat payment as a suspending call. It copies the WxPayInfo fields into a PayReq and
 * sends it through the API from WxTool. The coroutine then stays parked until something invokes
 * the callback field with a result, or until it is cancelled.
 */
package com.jay.official.pays

import android.app.Activity
import com.jay.official.login.WxTool
import com.tencent.mm.opensdk.modelpay.PayReq
import com.xyz.base.channel.pay.PayResult
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class WxPayProvider: PayProvider<WxPayInfo> {
    override var callback: ((PayResult) -> Unit)? = null
    override suspend fun pay(activity: Activity, request: PayRequest<WxPayInfo>) = suspendCancellableCoroutine { cancellable ->
        val api = WxTool.requireApi()
        if (api.isWXAppInstalled.not()) {
            // If the app is missing, this resumes at once with FAILURE and never sets callback or
            // sends a request.
            cancellable.resume(PayResult(PayResult.PayCode.FAILURE.code,"您尚未安装微信客户端"))
        } else {
            val payReq = PayReq().apply {
                appId = request.payInfo.appid
                partnerId = request.payInfo.partnerid
                prepayId = request.payInfo.prepayid
                packageValue = request.payInfo._package
                nonceStr = request.payInfo.noncestr
                timeStamp = request.payInfo.timestamp
                sign = request.payInfo.sign
            }
            // The isActive check stops a late or repeated invocation from resuming twice, and
            // self-clearing means only one result is delivered per request.
            callback = { result ->
                if (cancellable.isActive) {
                    cancellable.resume(result)
                }
                callback = null
            }
            api.sendReq(payReq)
            // Cancellation clears callback, so a result arriving afterwards is dropped.
            cancellable.invokeOnCancellation {
                callback = null
            }
        }
    }
}

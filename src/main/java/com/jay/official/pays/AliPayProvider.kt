/*
 * Runs an Alipay payment through the SDK on the IO dispatcher and maps the returned status code to
 * a PayResult.
 */
package com.jay.official.pays

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.xyz.base.channel.pay.PayResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AliPayProvider : PayProvider<AliPayInfo> {
    override var callback: ((PayResult) -> Unit)? = null

    @Suppress("EXPERIMENTAL_API_USAGE")
    override suspend fun pay(activity: Activity, req: PayRequest<AliPayInfo>): PayResult {
        return withContext(Dispatchers.IO) {
            // payV2 blocks until the payment flow ends, so it must stay off the main thread.
            val map = PayTask(activity).payV2(req.payInfo.orderInfo, true)
            val resultParser = PayResultParser(map)
            // Only status 9000 counts as success; 6001 and every other status give the same
            // failure result.
            val aliPayResult = when (resultParser.resultStatus()) {
                "9000" -> PayResult(
                    PayResult.PayCode.SUCCESS.code,
                    "支付成功"
                )

                "6001" -> PayResult(
                    PayResult.PayCode.FAILURE.code,
                    "支付失败"
                )

                else ->   PayResult(
                    PayResult.PayCode.FAILURE.code,
                    "支付失败"
                )
            }
            // This only moves where the value is produced; the caller still resumes on its own
            // dispatcher.
            withContext(Dispatchers.Main) {
                aliPayResult
            }
        }

    }
}

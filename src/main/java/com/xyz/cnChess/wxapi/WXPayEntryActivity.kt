package com.xyz.cnChess.wxapi

import com.jay.official.ProviderRegistry
import com.jay.official.pays.WxPayInfo
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.xyz.base.channel.Channel
import com.xyz.base.channel.pay.PayResult

/**
 * WeChat hands its pay answers to <package>.wxapi.WXPayEntryActivity. The intent is handled as in
 * WXEntryActivity, which also finishes after every response.
 */
class WXPayEntryActivity : WXEntryActivity() {
    /**
     * A pay response reaches the WeChat pay provider waiting for it: errCode 0 is paid, any other
     * is a failure, as AliPayProvider maps its answers.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val result = if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PayResult(PayResult.PayCode.SUCCESS.code, "支付成功")
            } else {
                PayResult(PayResult.PayCode.FAILURE.code, "支付失败")
            }
            ProviderRegistry.getPayProvider<WxPayInfo>(Channel.WECHAT).callback?.invoke(result)
        }
        super.onResp(resp)
    }
}

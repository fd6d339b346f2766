/*
 * Activity that receives WeChat callbacks. On create and on each new intent, it hands the intent
 * to the API from WxTool, which calls back onReq or onResp. Only auth responses become a
 * LoginResult sent through AuthCallbackRegistry, and the activity finishes after any response.
 */
package com.xyz.cnChess.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jay.official.LoginResult
import com.jay.official.login.AuthCallbackRegistry
import com.jay.official.login.WxTool
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxTool.requireApi().handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        WxTool.requireApi().handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) = Unit

    override fun onResp(resp: BaseResp?) {
        when (resp?.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                if (resp is SendAuth.Resp) {
                    // An OK code yields Success carrying the auth code. Any other code, such as a
                    // user cancel, yields Failure with that number as text and an empty message.
                    val result = if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                        LoginResult.Success(resp.code)
                    } else {
                        LoginResult.Failure(resp.errCode.toString(), "")
                    }
                    AuthCallbackRegistry.dispatchResult(result)
                } else {
                    AuthCallbackRegistry
                        .dispatchResult(LoginResult.Failure(resp.errCode.toString(), ""))
                }
            }
            else -> Unit
        }
        finish()
    }
}

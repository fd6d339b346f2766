/*
 * Turns WeChat authorization into a suspending login: it registers a one-shot callback with the
 * registry, sends the auth request, then waits at most ten seconds for a dispatched result.
 */
package com.jay.official.login

import com.jay.official.AuthProvider
import com.jay.official.AuthRequest
import com.jay.official.LoginResult
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

/**
 * 微信登陆适配
 */
class WechatAuthAdapter : AuthProvider {

    @Suppress("EXPERIMENTAL_API_USAGE")
    override suspend fun login(request: AuthRequest): LoginResult {
        return run {
            withTimeout(10_000){
                suspendCancellableCoroutine<LoginResult> { continuation ->
                    AuthCallbackRegistry.setCallback {
                        // After a timeout the coroutine is cancelled, so a late result is ignored
                        // instead of resuming twice.
                        if (continuation.isActive) continuation.resume(it)
                    }
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"//应用授权作用域
                    req.state = "wechat_sdk_cnchess"//状态值
                    // requireApi throws unless WxTool.register has already run.
                    WxTool.requireApi().sendReq(req)
                }
            }
        }
    }

}

/*
 * Holds one pending login callback; dispatching a result invokes it once, then resets it to a
 * no-op.
 */
package com.jay.official.login

import com.jay.official.LoginResult

object AuthCallbackRegistry {
    private var callback: ((LoginResult) -> Unit) = {}

    fun setCallback(cb: (LoginResult) -> Unit) {
        callback = cb
    }

    fun dispatchResult(result: LoginResult) {
        callback.invoke(result)
        callback = {}
    }
}

/*
 * Payment backend contract: pay suspends until a PayResult is produced, and callback carries
 * results back.
 */
package com.jay.official.pays

import android.app.Activity
import com.xyz.base.channel.pay.PayResult

interface PayProvider<T:PayInfo> {
    suspend fun pay(activity: Activity, request: PayRequest<T>): PayResult
    var callback: ((PayResult) -> Unit)?
}

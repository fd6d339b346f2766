/*
 * Payment outcome whose code holds one of the PayCode strings, with an optional message.
 */
package com.xyz.base.channel.pay

data class PayResult(val code: String, val msg: String?) {
    enum class PayCode(val code: String) {
        SUCCESS("0"), FAILURE("1"), CANCELED("2")
    }
}

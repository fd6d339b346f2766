package com.jay.cocos.pay

import java.io.Serializable

/**
 * 支付结果
 */
data class PayResult(
    var code: Int? = 0,
    var msg: String? = ""
) : Serializable {
}

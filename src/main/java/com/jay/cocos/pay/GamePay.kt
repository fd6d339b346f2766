package com.jay.cocos.pay

import java.io.Serializable

/**
 * 游戏支付
 */
data class GamePay(
    val id: String? = "",
    val name: String? = "",
    val desc: String? = "",
    val price: Int,
    val num: Int,
    val unit: String?,
    var success: Boolean? = false,
    var msg: String? = "",
) : Serializable {
}

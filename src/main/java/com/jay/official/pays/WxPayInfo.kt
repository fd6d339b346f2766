/*
 * Carries the WeChat pay request fields; Gson maps the JSON key package to _package, since package
 * is a Kotlin keyword.
 */
package com.jay.official.pays

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WxPayInfo(
    val appid: String,
    val partnerid: String? = "",
    val prepayid: String? = "",
    @SerializedName("package") val _package: String? = "",
    val noncestr: String? = "",
    val timestamp: String? = "",
    val sign: String? = "",
    val ordersn: String? = "",
    val price: Float? = 0f
) : PayInfo, Serializable {
}

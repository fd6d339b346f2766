package pay

import com.google.gson.annotations.SerializedName

/**
 * _package avoids the Kotlin keyword; SerializedName maps it to the JSON key "package".
 */
data class PayParams(
    val orderID: String? = "",
    val num: Int? = 0,
    val partnerid: String? = "",
    val prepayid: String? = "",
    @SerializedName("package")
    val _package: String? = "",
    val noncestr: String? = "",
    val timestamp: String? = "",
    val sign: String? = "",
    val descval: String? = "",
    val ordersn: String? = "",
    val price: Float? = 0f,
    val productName: String? = "",
    val unit: String? = "",
    val desc: String? = "",
    val event: String? = "",
)

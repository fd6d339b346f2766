package pay

import com.google.gson.annotations.SerializedName

/**
 * packageName avoids the Kotlin keyword; SerializedName maps it to the JSON key "package".
 */
data class PayParams(
    val orderId: String? = "",
    val num: Int? = 0,
    val partnerId: String? = "",
    val prepayId: String? = "",
    @SerializedName("package")
    val packageName: String? = "",
    val nonceStr: String? = "",
    val timestamp: String? = "",
    val sign: String? = "",
    val descval: String? = "",
    val ordersn: String? = "",
    val price: Int? = 0,
    val productName: String? = "",
    val unit: String? = "",
    val desc: String? = "",
    val event: String? = "",
)

/*
 * Channel login identity fields, each nullable and defaulting to empty.
 */
package channel

data class ChannelLoginInfo(
    val openId: String? = "",
    val userId: String? = "",
    val nickName: String? = "",
    val head: String? = "",
    val extra: String? = ""
)

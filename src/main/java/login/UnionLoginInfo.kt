package login

/**
 * A channel login as the game script receives it; extra carries the channel's own data (the
 * official channel's wxCode).
 */
data class UnionLoginInfo(
    val openId: String? = "",
    val unionId: String? = "",
    val nickName: String? = "",
    val avatar: String? = "",
    val extra: String? = ""
)

/*
 * Holds the current account's id in memory, set by UserInfoProtocol.
 */
package account

/**
 * 当前登录账号
 */
object Account {
    var accid: String = ""
}

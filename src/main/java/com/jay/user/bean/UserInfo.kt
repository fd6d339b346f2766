/*
 * Serializable user credentials; every field is nullable and defaults to an empty string.
 */
package com.jay.user.bean

import java.io.Serializable

data class UserInfo(
    val accid: String?="",
    val token: String?="",
    val roleId: String? = ""
): Serializable

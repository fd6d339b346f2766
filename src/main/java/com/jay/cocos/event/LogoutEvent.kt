package com.jay.cocos.event

import java.io.Serializable

/**
 * 退出登录
 */
data class LogoutEvent(
    val success: Boolean? = true
) : Serializable

package com.xyz.base.channel

/**
 * The channels a login or payment can go through.
 */
enum class Channel {
    WECHAT, ALIPAY
}

/*
 * Carries the channel that an auth provider is asked to log in with.
 */
package com.jay.official

import com.xyz.base.channel.Channel

data class AuthRequest(
    val channel: Channel
)

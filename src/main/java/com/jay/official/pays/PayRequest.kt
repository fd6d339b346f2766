/*
 * Pairs a Channel with the typed payment details a PayProvider consumes.
 */
package com.jay.official.pays

import com.xyz.base.channel.Channel

data class PayRequest<T: PayInfo>(val channel: Channel, val payInfo: T)

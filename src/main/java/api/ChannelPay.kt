package api

import ability.PayAbility

/**
 * A channel's pay side.
 */
interface ChannelPay : PayAbility

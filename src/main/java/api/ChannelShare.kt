package api

import ability.LoginAbility

/**
 * A channel's share side; ChannelSDK reaches share through LoginAbility.
 */
interface ChannelShare : LoginAbility

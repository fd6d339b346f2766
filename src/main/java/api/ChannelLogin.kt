package api

import ability.ChannelProvider
import ability.LoginAbility

/**
 * A channel's login side, with the parameters its login gives.
 */
interface ChannelLogin : LoginAbility, ChannelProvider

/*
 * Keeps one auth provider and one pay provider per Channel in in-memory maps, and registering
 * again for a channel replaces the earlier entry. Getters throw IllegalStateException naming the
 * channel when nothing is registered.
 */
package com.jay.official

import com.jay.official.pays.PayInfo
import com.jay.official.pays.PayProvider
import com.xyz.base.channel.Channel

object ProviderRegistry {

    private val authProviders = mutableMapOf<Channel, AuthProvider>()
    private val payProviders = mutableMapOf<Channel, PayProvider<*>>()

    fun registerAuthProvider(channel: Channel, provider: AuthProvider) {
        authProviders[channel] = provider
    }

    fun <TPayInfo : PayInfo> registerPayProvider(channel: Channel, provider: PayProvider<TPayInfo>) {
        payProviders[channel] = provider
    }

    fun getAuthProvider(channel: Channel): AuthProvider {
        return checkNotNull(authProviders[channel]) {
            "no auth provider for $channel"
        }
    }

    /**
     * Because of erasure, the cast only checks that the entry is a PayProvider, so TPayInfo comes
     * from the caller unchecked and must match the registered provider.
     */
    @Suppress("UNCHECKED_CAST")
    fun <TPayInfo : PayInfo> getPayProvider(channel: Channel): PayProvider<TPayInfo> {
        return checkNotNull(payProviders[channel] as? PayProvider<TPayInfo>) {
            "no pay provider for $channel"
        }
    }
}

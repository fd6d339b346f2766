package com.jay.official

/**
 * Logs in through one channel; suspends until the outcome is known.
 */
interface AuthProvider {
    suspend fun login(request: AuthRequest): LoginResult
}

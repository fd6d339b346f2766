/*
 * Outcome of a login: a success code, or a failure code with an optional message.
 */
package com.jay.official

sealed class LoginResult {
    data class Success(val code: String) : LoginResult()
    data class Failure(val code: String, val message: String?) : LoginResult()
}

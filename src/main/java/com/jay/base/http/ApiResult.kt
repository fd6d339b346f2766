/*
 * Outcome of a request: response text on success, or the thrown error.
 */
package com.jay.base.http

/**
 * 请求结果
 */
sealed class ApiResult {
    data class Success(val data: String) : ApiResult()
    data class Failure(val throwable: Throwable) : ApiResult()
}

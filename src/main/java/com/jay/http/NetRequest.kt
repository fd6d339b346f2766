/*
 * Sends a text body as JSON on a background coroutine and only logs the outcome; callers get
 * nothing back.
 */
package com.jay.http

import com.jay.base.http.ApiResult
import com.jay.base.http.ApiService
import com.jay.base.http.CoroutineManager
import com.jay.base.http.NetworkClient
import logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

object NetRequest {
  fun postGzip(url:String,content:String){
    val apiService = NetworkClient.create(ApiService::class.java)
    CoroutineManager.launchOnIO {
      when (val result = try {
        val body = content.toRequestBody("application/json".toMediaTypeOrNull())
        val string = apiService.postBody(url, body)
        // A null or blank reply counts as a failure, the same as a thrown exception, so both end
        // in the error log.
        if (string.isNullOrBlank()) {
          ApiResult.Failure(IllegalStateException("Empty response body"))
        } else {
          ApiResult.Success(string)
        }
      } catch (e: Exception) {
        // Any Exception from building or sending the request is kept as a result rather than
        // rethrown, so it does not escape the coroutine.
        ApiResult.Failure(e)
      }) {
        is ApiResult.Success -> Logger.log("postGzip: ${result.data}")
        is ApiResult.Failure -> Logger.log("postGzip error: ${result.throwable}")
      }
    }
  }
}

/*
 * Fetches the polling control config. It merges the app's common parameters with the request's
 * own, encrypts them if required and sends them by the configured method. It then decrypts the
 * reply if required. The ApiResult values it builds are discarded, so callers receive nothing.
 */
package com.jay.cocos.polling

import app.PollingConfigs
import logging.Logger
import com.google.gson.Gson
import com.jay.base.http.ApiResult
import com.jay.base.http.ApiService
import com.jay.base.http.NetworkClient
import com.jay.http.HttpParam
import com.jay.http.Method
import com.xm.xmcommon.XMParam
import com.solnenex.VindaHelper

/**
 * 请求控制配置，结果不做后续处理
 */
suspend fun getControl() {
    val httpParam = HttpParam(url = PollingConfigs.pollingConfigUrl)
    Logger.log(httpParam.url)
    val list = httpParam.params

    val url = httpParam.url
    val method = httpParam.method

    val hp = HashMap<String, String>()
    val appParam = XMParam.getAppCommonParamMap()
    for (entry in appParam) {
        // Null values become empty strings because the map holds non-null Strings.
        hp[entry.key] = entry.value ?: ""
    }
    // Request params go in after the common ones, so on a duplicate key the request's value wins.
    list?.let {
        for (pair in it) {
            hp[pair.key] = pair.value ?: ""
        }
    }

    // The merged map is turned into JSON first, so this must run after both merges.
    if (httpParam.needEncrypt) {
        val requestBody = Gson().toJson(hp)
        val encrypt = VindaHelper.eps(requestBody)
        // 加密后整体作为单个参数提交
        hp.clear()
        hp["rOSwHu"] = encrypt
    }


    val client = NetworkClient.create(ApiService::class.java)
    val needDecrypt = httpParam.needDecrypt
    // Exceptions from the network call and from decryption are caught here and go no further.
    try {
        val body = when (method) {
            Method.POST -> client.postForm(url, hp)
            Method.GET -> client.get(url, hp)
            // GZIP is sent the same way as POST, as a form.
            Method.GZIP -> client.postForm(url, hp)
        }
        // A null or blank body ends the call before any decryption.
        if (body.isNullOrBlank()) {
            ApiResult.Failure(IllegalStateException("Empty response body"))
            return
        }

        val payload = if (needDecrypt) {
            VindaHelper.dr(body)
        } else {
            body
        }
        ApiResult.Success(payload)
    } catch (error: Exception) {
        ApiResult.Failure(error)
    }
}

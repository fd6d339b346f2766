/*
 * Describes one request: its method, address, parameters, and the encryption and common-parameter
 * switches.
 */
package com.jay.http

data class HttpParam(
  val method: Method = Method.POST,
  val url: String,
  val params: Map<String, String>? = emptyMap(),
  var needEncrypt: Boolean = true,
  var needDecrypt: Boolean = true,
  val needCommonParams: Boolean? = true
)

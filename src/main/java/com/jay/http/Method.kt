/*
 * Names the ways an HTTP request can be sent, one value per request.
 */
package com.jay.http

/**
 * 请求方式
 */
enum class Method {
    POST, GET, GZIP
}

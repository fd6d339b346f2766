package com.jay.base.http

import java.lang.reflect.Type
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.Buffer
import okio.GzipSink
import okio.buffer
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit over OkHttp. Every ApiService call gives a full url, so the base url is never used.
 */
object NetworkClient {

    /**
     * A request marked with the "Enable-Gzip" header goes out with its body gzipped, without that header.
     */
    private val gzipInterceptor = Interceptor { chain ->
        val request = chain.request()
        val body = request.body
        if (request.header("Enable-Gzip") == null || body == null) {
            return@Interceptor chain.proceed(request)
        }
        val buffer = Buffer()
        GzipSink(buffer).buffer().use { body.writeTo(it) }
        chain.proceed(
            request.newBuilder()
                .removeHeader("Enable-Gzip")
                .header("Content-Encoding", "gzip")
                .method(request.method, buffer.readByteString().toRequestBody(body.contentType()))
                .build()
        )
    }

    /** Answers are read as plain text. */
    private val stringConverter = object : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
            if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null
    }

    private val retrofit = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .client(OkHttpClient.Builder().addInterceptor(gzipInterceptor).build())
        .addConverterFactory(stringConverter)
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}

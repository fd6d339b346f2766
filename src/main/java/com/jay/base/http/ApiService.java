/*
 * Declares Retrofit endpoints in the suspend-function shape: each method takes a Continuation last
 * and returns Object, so Kotlin callers can await the String result. Every call passes the full
 * target through @Url. Query maps go to GET, field maps to form-encoded POST, and raw bodies to
 * postBody with an Enable-Gzip header added.
 */
package com.jay.base.http;

import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * GET方法请求
     */
    @GET
    Object get(@Url String url,
             @QueryMap Map<String, String> queryMap, Continuation<? super String> continuation);

    /**
     * POST方式请求
     */
    @FormUrlEncoded
    @POST
    Object postForm(@Url String url,
                  @FieldMap Map<String, String> formMap, Continuation<? super String> continuation);

    /**
     * POST请求体，开启Gzip
     */
    @Headers("Enable-Gzip:true")
    @POST
    Object postBody(@Url String url,
                  @Body RequestBody body, Continuation<? super String> continuation);
}

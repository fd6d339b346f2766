/*
 * Sends HTTP requests with OkHttp and reports the outcome through XMRequestCallback. request
 * builds either a GET with query parameters or a form-encoded POST from XMRequestParams. It can
 * pass the parameters through XMBeinsHelper.ep and the body through XMBeinsHelper.dr, and it
 * retries transport failures up to the configured count. postWithGzip sends a gzip-compressed
 * string body through a second client that adds GzipInterceptor. Network outcomes are posted to
 * the main thread, but empty-url and empty-content checks fail directly on the caller's thread.
 */
package com.xm.xmcommon.business.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xm.xmcommon.business.helper.XMBeinsHelper;
import com.xm.xmcommon.business.http.interceptor.GzipInterceptor;
import com.xm.xmcommon.util.XMThreadManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

public class XMHttpRequestManager {

    /**
     * Used in milliseconds for both the connect and read timeouts, so 15 seconds each.
     */
    private static final long TIME_OUT = 15000L;
    /**
     * Bound to the main Looper, so callbackFailure and callbackSuccess deliver on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static OkHttpClient mOkHttpClient;
    private static OkHttpClient mOkHttpClientWithGzip;

    static {
        // One dispatcher is shared by both clients, so all their calls run on the XMThreadManager
        // executor and share the dispatcher's concurrency limits.
        Dispatcher dispatcher = new Dispatcher(XMThreadManager.getExecutorService());
        mOkHttpClient = new OkHttpClient
                .Builder()
                .dispatcher(dispatcher)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .build();

        mOkHttpClientWithGzip = new OkHttpClient
                .Builder()
                .dispatcher(dispatcher)
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new GzipInterceptor())
                .build();
    }

    /**
     * Posts the call instead of making it directly, so onFailure runs on the main thread after the
     * network callback returns. A null callback is ignored.
     */
    private static void callbackFailure(XMRequestCallback callback, String errMsg) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(errMsg);
            }
        });
    }

    private static void callbackSuccess(XMRequestCallback callback, String result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * post请求 ，上传内容使用gzip压缩
     * */
    public static void postWithGzip(String url, final String content, XMRequestCallback callback) {
        // Delegates with no extra headers.
        postWithGzip(url, content, null, callback);
    }

    /**
     * post请求 ，上传内容使用gzip压缩
     */
    public static void postWithGzip(String url, final String content, Map<String, String> headers, final XMRequestCallback callback) {
        try {
            // An empty url or content fails synchronously on the calling thread, before any
            // network work and without going through the main handler.
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onFailure("接口地址不能为空");
                }
                return;
            }

            if (TextUtils.isEmpty(content)) {
                if (callback != null) {
                    callback.onFailure("content不能为空");
                }
                return;
            }

            // OkHttp produces the body lazily when it writes the request. The declared content
            // type stays form-urlencoded while the bytes sent are gzip data.
            RequestBody requestBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    DataOutputStream out = new DataOutputStream(sink.outputStream());
                    GZIPOutputStream gzout = new GZIPOutputStream(out);
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    gzout.write(content.getBytes());
                    gzout.flush();
                    // Closing the gzip stream writes the gzip trailer, which a receiver needs
                    // before it can decompress the body.
                    gzout.close();

                    out.flush();
                    out.close();
                }
            };

            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(requestBody);
            if (headers != null && !headers.isEmpty()) {
                Set<Map.Entry<String, String>> entrySet = headers.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    String key = entry.getKey();
                    // Null header values are sent as empty strings, and null keys are skipped.
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (key != null) {
                        builder.addHeader(key, value);
                    }
                }
            }
            final Request request = builder.build();

            // This path never retries: an IOException goes straight to onFailure with its message.
            mOkHttpClientWithGzip.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callbackFailure(callback, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any response with a body counts as success, including non-2xx status codes.
                    // The body text is read here on the network thread before it is posted.
                    if (response != null
                            && response.body() != null) {
                        callbackSuccess(callback, response.body().string());
                    } else {
                        callbackFailure(callback, "服务器异常");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callbackFailure(callback, e.getMessage());
        }
    }

    public static void request(XMRequestParams params, final XMRequestCallback callback) {
        try {
            // Uses a one-element array so the anonymous Callback can keep counting across retries.
            final int[] retryNumber = {0};
            String url = params.getUrl();
            String method = params.getMethod();
            Map<String, String> paramMap = params.getParamMap();
            final int retryCount = params.getRetryCount();
            // A null parameter map becomes empty, so the encoding loops below need no null checks.
            if (paramMap == null) {
                paramMap = new HashMap<>();
            }
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onFailure("接口地址不能为空");
                }
                return;
            }

            // ep replaces the whole parameter map with its result before anything is encoded.
            if (params.isEp()) {
                paramMap = XMBeinsHelper.ep(paramMap);
            }
            Request.Builder builder;
            // Only the exact lowercase "get" selects GET. Any other value, including null, becomes
            // a form POST.
            if ("get".equals(method)) {
                // HttpUrl.parse returns null for a url it cannot parse, so newBuilder throws and
                // the outer catch reports the failure.
                HttpUrl.Builder httpUrl = HttpUrl.parse(url).newBuilder();
                Set<Map.Entry<String, String>> entrySet = paramMap.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    String key = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (key != null) {
                        httpUrl.addQueryParameter(key, value);
                    }
                }
                builder = new Request.Builder().url(httpUrl.build()).get();
            } else {
                FormBody.Builder formBodyBuilder  = new FormBody.Builder();
                Set<Map.Entry<String, String>> entrySet = paramMap.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    String key = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (key != null) {
                        formBodyBuilder.add(key, value);
                    }
                }

                FormBody formBody = formBodyBuilder.build();
                builder = new Request.Builder()
                        .url(url)
                        .post(formBody);
            }
            // Headers are added after the method is chosen, so they apply to both GET and POST.
            Map<String, String> headerMap = params.getHeaderMap();
            if (headerMap != null && !headerMap.isEmpty()) {
                Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    String key = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (key != null) {
                        builder.addHeader(key, value);
                    }
                }
            }

            final Request request = builder.build();
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Each retry re-enqueues the same Request with this same Callback. With
                    // retryCount 2, the first two failures retry and the third reports, for at
                    // most three attempts. A retryCount of 0 or less never retries.
                    if (retryCount > 0 && ++retryNumber[0] <= retryCount) {
                        mOkHttpClient.newCall(request).enqueue(this);
                    } else {
                        callbackFailure(callback, e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null
                            && response.body() != null) {
                        String content = response.body().string();
                        // dr runs only when isDr is set; otherwise the raw body is delivered.
                        if (params.isDr()) {
                            content = XMBeinsHelper.dr(content);
                        }
                        callbackSuccess(callback, content);
                    } else {
                        callbackFailure(callback, "服务器异常");
                    }
                }
            });
        } catch (Exception e) {
            // Covers errors raised while building the request, such as an unparsable GET url.
            // These are reported through the main-thread path, unlike the early empty-url check.
            e.printStackTrace();
            callbackFailure(callback, e.getMessage());
        }
    }
}

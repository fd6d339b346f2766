/*
 * Exercises XMHttpRequestManager against a MockWebServer, with one callback writing a success body
 * to result[0] and a failure message to result[1]; awaitAnswer waits until either slot is set.
 * Tests cover query encoding for GET against form bodies for other requests, the ep and dr
 * options, retries after dropped connections, checks that fail at once, and gzip posting. Because
 * the array is shared within a test, a test clears the slot it reads next before sending another
 * request.
 */
package com.xm.xmcommon.business.http;

import static com.jay.http.GameServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jay.http.GameServer;
import com.solnenex.Vinda;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import okio.GzipSource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmHttpRequestManagerTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Index 0 holds the success body and index 1 the failure message.
     */
    private final String[] result = new String[2];
    private final XMRequestCallback callback = new XMRequestCallback() {
        @Override
        public void onSuccess(String r) {
            result[0] = r;
        }

        @Override
        public void onFailure(String errMsg) {
            // A null message becomes an empty string, so the slot is non-null and awaitAnswer
            // still ends.
            result[1] = errMsg == null ? "" : errMsg;
        }
    };

    @Before
    public void startServer() throws Exception {
        GameServer.start(server);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void awaitAnswer() throws InterruptedException {
        await(() -> result[0] != null || result[1] != null);
    }

    private static Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("a", "1");
        // The space in "x y" tests encoding: it decodes back from the query string and appears as
        // %20 in the form body.
        map.put("b", "x y");
        return map;
    }

    @Test
    public void getSendsQueryAndOtherMethodsSendForm() throws Exception {
        server.enqueue(new MockResponse().setBody("got"));
        XMHttpRequestManager.request(new XMRequestParams.Builder().setUrl(server.url("/q").toString())
                .get().setParamMap(params()).build(), callback);
        awaitAnswer();
        RecordedRequest get = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", get.getMethod());
        assertEquals("1", get.getRequestUrl().queryParameter("a"));
        assertEquals("x y", get.getRequestUrl().queryParameter("b"));
        assertEquals("got", result[0]);

        result[0] = null;
        server.enqueue(new MockResponse().setBody("posted"));
        XMHttpRequestManager.request(new XMRequestParams.Builder().setUrl(server.url("/f").toString())
                .setParamMap(params()).build(), callback);
        awaitAnswer();
        RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", post.getMethod());
        assertTrue(post.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        String form = post.getBody().readUtf8();
        assertTrue(form, form.contains("a=1") && form.contains("b=x%20y"));
        assertEquals("posted", result[0]);
    }

    @Test
    public void epSendsOneEncryptedFieldAndDrDecryptsTheReply() throws Exception {
        // The reply carries Vinda.ep output in the field RQXGIr; with setDr the callback is
        // expected to receive the plain text.
        server.enqueue(new MockResponse().setBody(new JSONObject().put("RQXGIr", Vinda.ep("plain answer")).toString()));
        XMHttpRequestManager.request(new XMRequestParams.Builder().setUrl(server.url("/e").toString())
                .setParamMap(params()).setEp(true).setDr(true).build(), callback);
        awaitAnswer();
        String form = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        // With setEp the whole parameter map travels as a single form field rOSwHu; having no "&"
        // shows that no other field was sent.
        assertTrue(form, form.startsWith("rOSwHu=") && !form.contains("&"));
        // The field is URL-decoded and passed to Vinda.dr, which must give JSON holding exactly
        // the two parameters.
        String sent = Vinda.dr(java.net.URLDecoder.decode(form.substring("rOSwHu=".length()), "UTF-8"));
        JSONObject json = new JSONObject(sent);
        assertEquals("1", json.getString("a"));
        assertEquals("x y", json.getString("b"));
        assertEquals(2, json.length());
        assertEquals("plain answer", result[0]);
    }

    @Test
    public void ioFailureIsRetriedUpToRetryCount() throws Exception {
        // Four disconnects are queued, but retryCount 2 allows one first try plus two retries, so
        // three requests are made and the fourth disconnect stays queued.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        }
        XMHttpRequestManager.request(new XMRequestParams.Builder().setUrl(server.url("/r").toString())
                .setParamMap(params()).setRetryCount(2).build(), callback);
        awaitAnswer();
        assertNull(result[0]);
        assertEquals(3, server.getRequestCount());

        // Clearing the failure slot makes awaitAnswer wait for this request's own outcome.
        result[1] = null;
        // The leftover disconnect answers this request's first try, and its single retry gets this
        // body: 3 + 2 = 5 requests in all.
        server.enqueue(new MockResponse().setBody("second try"));
        XMHttpRequestManager.request(new XMRequestParams.Builder().setUrl(server.url("/r").toString())
                .setRetryCount(1).build(), callback);
        awaitAnswer();
        assertEquals("second try", result[0]);
        assertNull(result[1]);
        assertEquals(5, server.getRequestCount());
    }

    @Test
    public void emptyUrlOrContentFailsAtOnce() {
        // The empty-URL failure is delivered before request returns, without any network use, so
        // no await is needed.
        XMHttpRequestManager.request(new XMRequestParams.Builder().setUrl("").build(), callback);
        assertEquals("接口地址不能为空", result[1]);
        result[1] = null;
        XMHttpRequestManager.postWithGzip("", "{}", callback);
        assertEquals("接口地址不能为空", result[1]);
        XMHttpRequestManager.postWithGzip(server.url("/g").toString(), "", callback);
        assertEquals("content不能为空", result[1]);
        // None of the three calls reached the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void postWithGzipSendsCompressedContent() throws Exception {
        server.enqueue(new MockResponse().setBody("stored"));
        XMHttpRequestManager.postWithGzip(server.url("/g").toString(), "{\"k\":\"v\"}", callback);
        awaitAnswer();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("gzip", request.getHeader("Content-Encoding"));
        Buffer plain = new Buffer();
        // The body is inflated with GzipSource so it can be compared with the original JSON text.
        plain.writeAll(new GzipSource(request.getBody()));
        assertEquals("{\"k\":\"v\"}", plain.readUtf8());
        assertEquals("stored", result[0]);
    }
}

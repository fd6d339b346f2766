/*
 * Checks NetRequest.postGzip against MockWebServer on the configured port. One "ok" reply is
 * queued, and the recorded request must be a POST with gzip Content-Encoding and a JSON
 * Content-Type. Its body must unzip to exactly the JSON string that was sent.
 */
package com.jay.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        GameServer.start(server);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void postGzipSendsGzippedJson() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        NetRequest.INSTANCE.postGzip(server.url("/log/batch").toString(), "{\"event\":\"e1\"}");
        // Waits up to 10 s because the post may go out from another thread; on timeout takeRequest
        // returns null and the next line fails.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("gzip", request.getHeader("Content-Encoding"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        Buffer json = new Buffer();
        // The body is inflated through GzipSource; matching the text after unzipping shows both
        // that it was compressed and what it carried.
        json.writeAll(new GzipSource(request.getBody()));
        assertEquals("{\"event\":\"e1\"}", json.readUtf8());
    }
}

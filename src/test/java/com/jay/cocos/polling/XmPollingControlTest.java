/*
 * Tests the script's "pollingControl" action and the getControl call behind it against a
 * MockWebServer handed to GameServer. The first test sends userInfo, then pollingControl, through
 * JsbBridge and polls until the request arrives, then checks method, path, content type and the
 * single form field. The second calls getControl directly inside runBlocking with a 500 reply and
 * passes if the error does not escape. tearDown clears the account id that userInfo sets, since
 * Account is shared by all tests.
 */
package com.jay.cocos.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;
import com.jay.http.GameServer;
import com.solnenex.Vinda;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import account.Account;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The script's "pollingControl" action: getControl against EnvManager's polling domain. */
@RunWith(RobolectricTestRunner.class)
public class XmPollingControlTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        GameServer.start(server);
    }

    @After
    public void stopServer() throws Exception {
        // userInfo stores "acc-p" in the process-wide Account, so it is cleared here to keep it
        // out of later tests.
        Account.INSTANCE.setAccid("");
        server.shutdown();
    }

    @Test
    public void pollingControlPostsEncryptedCommonParamsAsForm() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        Robolectric.buildActivity(AppActivity.class).setup();
        // The accid sent here is the one expected back in the request's parameters.
        JsbBridge.sendToNative("userInfo", "{\"accid\":\"acc-p\",\"token\":\"t\",\"roleId\":\"r\"}");
        JsbBridge.sendToNative("pollingControl", "{}");
        long deadline = System.currentTimeMillis() + 10_000;
        // The request is made off the main thread, so the loop both runs posted main-looper work
        // and waits in real time, failing after 10 seconds with "timed out".
        while (server.getRequestCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/app-control/polling.config", request.getPath());
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        String form = request.getBody().readUtf8();
        // The body must be one field named rOSwHu with no second pair, so all parameters travel
        // inside that single value.
        assertTrue(form, form.startsWith("rOSwHu=") && !form.contains("&"));
        // The value is URL-decoded, passed to Vinda.dr, and the result must parse as a JSON object
        // of the common parameters.
        JSONObject params = new JSONObject(Vinda.dr(URLDecoder.decode(form.substring("rOSwHu=".length()), "UTF-8")));
        assertEquals("acc-p", params.getString("accid"));
        assertEquals("android", params.getString("os"));
        assertTrue(params.has("deviceid") && params.has("appver") && params.has("appqid"));
    }

    @Test
    public void serverErrorIsCaught() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        // runBlocking waits for the coroutine to finish; if getControl let the 500 error escape,
        // it would be rethrown here and fail the test.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> GamePollingGetControlKt.getControl(continuation));
        // Exactly one request means the failure was not retried.
        assertEquals(1, server.getRequestCount());
    }
}

/*
 * Sends the script's emulatorCheck action with a config URL served by MockWebServer and records
 * the payloads the bridge returns for that action. The config is a JSON array of entries, each
 * with a name and lists of class, method, field and file checks. A result names the entry and
 * reports its match as "kind = value". The manager singleton is cleared by reflection before each
 * test, so every test starts before the first fetch.
 */
package com.xm.xmcommon.business.envcheck;

import static com.jay.http.GameServer.await;
import static com.jay.http.GameServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;
import com.jay.http.GameServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The script's "emulatorCheck" action against a config served by MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class XmEnvCheckTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Holds only emulatorCheck payloads; the callback may run on another thread, hence
     * copy-on-write.
     */
    private final List<String> checks = new CopyOnWriteArrayList<>();
    private String configUrl;

    @Before
    public void setUp() throws Exception {
        GameServer.start(server);
        configUrl = server.url("/emulator/config").toString();
        // The manager is a process-wide singleton that fetches only once: start each test from a new one.
        Field manager = AppEnvCheckManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        Robolectric.buildActivity(AppActivity.class).setup();
        JsbBridge.setScriptListener((act, data) -> {
            if ("emulatorCheck".equals(act)) {
                checks.add(data);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        JsbBridge.setScriptListener(null);
        server.shutdown();
    }

    private void check() throws Exception {
        JsbBridge.sendToNative("emulatorCheck", new JSONObject().put("configUrl", configUrl).toString());
    }

    @Test
    public void firstMatchInEntryAndCheckOrderReachesScript() throws Exception {
        File marker = File.createTempFile("emulator", ".mark");
        marker.deleteOnExit();
        // The unnamed first entry gives no result although java.lang.String exists, and every
        // check of "none" fails. Both of emuA's checks succeed, but the field is reported, so
        // within an entry field checks come before file checks. emuB is never reached.
        JSONArray config = new JSONArray()
                .put(new JSONObject().put("class", new JSONArray().put("java.lang.String")))
                .put(new JSONObject().put("name", "none")
                        .put("class", new JSONArray().put("no.such.EmulatorClass"))
                        .put("method", new JSONArray().put("java.lang.String.noSuchMethod"))
                        .put("field", new JSONArray().put("java.lang.Integer.NO_SUCH_FIELD"))
                        .put("file", new JSONArray().put("/no/such/emulator/file")))
                .put(new JSONObject().put("name", "emuA")
                        .put("file", new JSONArray().put(marker.getAbsolutePath()))
                        .put("field", new JSONArray().put("java.lang.Integer.MAX_VALUE")))
                .put(new JSONObject().put("name", "emuB").put("class", new JSONArray().put("java.lang.Object")));
        server.enqueue(new MockResponse().setBody(config.toString()));

        check();
        check(); // still in flight: does nothing
        await(() -> !checks.isEmpty());
        settle();
        assertEquals(1, checks.size()); // once, however often the game screen opened before
        JSONObject result = new JSONObject(checks.get(0));
        assertEquals("emuA", result.getString("name"));
        assertEquals("field = java.lang.Integer.MAX_VALUE", result.getString("match"));
        assertEquals("emuA", AppEnvCheckManager.getInstance().getEmulatorName());

        check(); // fetched once: a later call does nothing
        settle();
        // The second and third calls sent nothing, so the server saw a single request.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void answerThatIsNoJsonArrayLetsALaterCallTryAgain() throws Exception {
        // The first answer is a JSON object, not an array: nothing reaches the script, and the
        // manager can fetch again on the next call.
        server.enqueue(new MockResponse().setBody("{\"not\":\"an array\"}"));
        server.enqueue(new MockResponse().setBody(new JSONArray().put(new JSONObject().put("name", "emuC")
                .put("class", new JSONArray().put("java.lang.String"))).toString()));

        check();
        await(() -> server.getRequestCount() == 1);
        settle();
        assertTrue(checks.isEmpty());
        assertFalse(AppEnvCheckManager.getInstance().getEmulatorName().equals("emuC"));

        check();
        await(() -> !checks.isEmpty());
        // A class that loads counts as a match and is reported as "class = java.lang.String".
        assertEquals("class = java.lang.String", new JSONObject(checks.get(0)).getString("match"));
        assertEquals(2, server.getRequestCount());
    }
}

/*
 * Plays the game server with a MockWebServer: one dispatcher answers the socket-address path with
 * a ws URL on the same port and upgrades /ws to a WebSocket whose server side parses every text
 * frame and counts closes. Tests send the script actions userInfo, antiAddiction, realNameAuth and
 * logout through JsbBridge, answer as the server through serverSends, and check the frames by type
 * and what reached the script. Timers are advanced on the Robolectric main looper, while await and
 * settle from GameServer wait for the traffic on other threads. setUp resets process-wide
 * singletons by reflection before each game screen is built.
 */
package com.xm.xmantiaddiction.manager;

import static com.jay.http.GameServer.await;
import static com.jay.http.GameServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;
import com.jay.http.GameServer;
import com.xm.xmcommon.base.XMActivityLifecycleMonitor;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import account.Account;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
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
import org.robolectric.android.controller.ActivityController;

/**
 * The script's "antiAddiction" and "realNameAuth" actions against a game server played by
 * MockWebServer: the socket address over HTTP, then the anti-addiction WebSocket.
 */
@RunWith(RobolectricTestRunner.class)
public class XmAntiAddictionTest {

    private final MockWebServer server = new MockWebServer();
    private final AtomicInteger addressRequests = new AtomicInteger();
    private final AtomicInteger closes = new AtomicInteger();
    /**
     * Every frame the client sent, parsed; copy-on-write lists because the server's listener
     * thread adds while the test thread reads.
     */
    private final List<JSONObject> frames = new CopyOnWriteArrayList<>();
    private final List<String> toScript = new CopyOnWriteArrayList<>();
    /**
     * Server end of the current connection, set on open and replaced on each reconnect; volatile
     * because the server thread writes it and the test thread reads it.
     */
    private volatile WebSocket socket;
    /** While set, the socket address is answered only once it opens. */
    private volatile CountDownLatch addressGate;
    /**
     * Kept so tests can stop and restart the game screen to move the app into the background and
     * back.
     */
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() throws Exception {
        // The ws URL handed to the client must point at the port GameServer serves on, which is
        // taken from the game.server.url property.
        int port = URI.create(System.getProperty("game.server.url")).getPort();
        WebSocketListener serverSide = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    frames.add(new JSONObject(text));
                } catch (Exception e) {
                    // A frame that is not JSON raises an AssertionError carrying its text.
                    throw new AssertionError(text, e);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                closes.incrementAndGet();
                // Counts each close the client starts and answers with the normal close code 1000,
                // so the close handshake completes.
                webSocket.close(1000, null);
            }
        };
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/anti-addiction/socket-address")) {
                    addressRequests.incrementAndGet();
                    try {
                        // Only the dispatcher thread blocks here, for at most 10 seconds, until
                        // the test counts the gate down.
                        if (addressGate != null) addressGate.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    // The data field is the URL the client then opens, which leads back to the /ws
                    // branch below.
                    return new MockResponse().setBody("{\"data\":\"ws://127.0.0.1:" + port + "/ws\"}");
                }
                if (request.getPath().startsWith("/ws")) {
                    return new MockResponse().withWebSocketUpgrade(serverSide);
                }
                // Any other path gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        GameServer.start(server);

        // Process-wide state other tests may have left: no account, no address fetch pending, and
        // no activity counted as started, so this game screen's stop puts the app in the background.
        Account.INSTANCE.setAccid("");
        Field loading = XMAntiAddictionSocketManager.class.getDeclaredField("loadingSocketUrl");
        loading.setAccessible(true);
        loading.set(XMAntiAddictionSocketManager.getInstance(), false);
        // These fields are reached by reflection; setAccessible lets a non-public field be read
        // and written.
        Field monitor = XMActivityLifecycleMonitor.class.getDeclaredField("monitor");
        monitor.setAccessible(true);
        Field started = XMActivityLifecycleMonitor.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        // startedCount belongs to the instance held in the static monitor field, hence
        // monitor.get(null).
        started.set(monitor.get(null), 0);

        game = Robolectric.buildActivity(AppActivity.class).setup();
        // The listener is set only after setup, so messages from building the screen are not
        // recorded.
        JsbBridge.setScriptListener((act, data) -> toScript.add(act + " " + data));
    }

    @After
    public void tearDown() throws Exception {
        // Logs the singleton manager out, which closes its socket and, as the logout test shows,
        // stops reconnecting, so nothing carries over to the next test's new server.
        XMAntiAddictionSocketManager.getInstance().onLogout();
        Account.INSTANCE.setAccid("");
        JsbBridge.setScriptListener(null);
        server.shutdown();
    }

    /**
     * Runs the main-looper timers due within that many seconds; the traffic they start runs on
     * other threads and still needs await or settle.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int count(String type) {
        int n = 0;
        for (JSONObject frame : frames) {
            if (type.equals(frame.optString("type"))) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the most recent frame of that type, or null if there is none.
     */
    private JSONObject last(String type) {
        JSONObject found = null;
        for (JSONObject frame : frames) {
            if (type.equals(frame.optString("type"))) {
                found = frame;
            }
        }
        return found;
    }

    /**
     * Payloads the script got for one action, in order, without the action prefix; "antiAddiction
     * {...}" gives "{...}".
     */
    private List<String> script(String act) {
        List<String> out = new java.util.ArrayList<>();
        for (String message : toScript) {
            if (message.startsWith(act + " ")) {
                out.add(message.substring(act.length() + 1));
            }
        }
        return out;
    }

    private void send(String act, String json) throws Exception {
        JsbBridge.sendToNative(act, json);
    }

    /**
     * Needs an open connection: with socket still null the NullPointerException is caught and
     * rethrown as an AssertionError.
     */
    private void serverSends(String type, JSONObject data) {
        try {
            socket.send(new JSONObject().put("type", type).put("data", data).toString());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Afterwards the address has been fetched once and exactly one 10005 login frame has gone out.
     */
    private void loginAndConnect() throws Exception {
        send("userInfo", "{\"accid\":\"acc-7\",\"token\":\"tk\",\"roleId\":\"r1\"}");
        send("antiAddiction", "{}");
        await(() -> count("10005") == 1);
        settle(); // the login timeout is armed right after the frame goes out
    }

    private void validLoginReply() throws Exception {
        // valid true makes the client treat the login as successful, and the other four fields are
        // passed on to the script.
        serverSends("10006", new JSONObject().put("valid", true).put("status", "1").put("overtime", "22:00")
                .put("totalTime", 60).put("onlineTime", 5));
        // 20002 frames are heartbeats, and the first one follows a valid reply.
        await(() -> count("20002") >= 1);
        settle(); // the heartbeat and report timers are armed right after the first heartbeat
    }

    @Test
    public void loginThenHeartbeatAndOnlineTimeReportsReachScript() throws Exception {
        loginAndConnect();
        assertEquals(1, addressRequests.get());
        JSONObject login = last("10005").getJSONObject("data");
        assertEquals("acc-7", login.getString("accid"));
        assertEquals("android", login.getString("os"));
        assertTrue(login.has("deviceid") && login.has("appver") && login.has("platformId"));

        validLoginReply();
        await(() -> !script("antiAddiction").isEmpty());
        JSONObject first = new JSONObject(script("antiAddiction").get(0));
        assertEquals("1", first.getString("status"));
        assertEquals("22:00", first.getString("overtime"));
        assertEquals(60, first.getLong("totalTime"));
        assertEquals(5, first.getLong("onlineTime"));

        assertEquals(0, count("10007"));
        // Heartbeats go out every 5 seconds: one after the reply, two after 5 seconds with no
        // 10007 report yet, three after 10 seconds along with the first 10007.
        idleFor(5);
        await(() -> count("20002") == 2);
        assertEquals(0, count("10007"));
        idleFor(5);
        await(() -> count("20002") == 3 && count("10007") == 1);

        // A 10008 push is forwarded to the script with its four fields in the order status,
        // overtime, totalTime, onlineTime.
        serverSends("10008", new JSONObject().put("status", "2").put("overtime", "").put("totalTime", 70).put("onlineTime", 15));
        await(() -> script("antiAddiction").size() == 2);
        assertEquals("{\"status\":\"2\",\"overtime\":\"\",\"totalTime\":70,\"onlineTime\":15}", script("antiAddiction").get(1));
    }

    @Test
    public void withoutAccidNothingConnects() throws Exception {
        send("userInfo", "{\"accid\":\"\",\"token\":\"tk\",\"roleId\":\"r1\"}");
        send("antiAddiction", "{}");
        settle();
        // An empty accid stops the client before any HTTP request, so not even the address is
        // fetched.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void loginWithoutValidReplyWithin15sReconnects() throws Exception {
        loginAndConnect();
        // The login timeout is 15 seconds: after 14 nothing new happens, and the next second
        // brings a second address fetch and a second login frame.
        idleFor(14);
        settle();
        assertEquals(1, addressRequests.get());
        idleFor(1);
        await(() -> count("10005") == 2);
        assertEquals(2, addressRequests.get());
    }

    @Test
    public void backgroundClosesForegroundReconnectsAndLogoutStopsReconnects() throws Exception {
        loginAndConnect();
        validLoginReply();

        // Stopping the only started activity puts the app in the background, which closes the
        // socket; coming back reconnects with a new address fetch.
        game.pause().stop();
        await(() -> closes.get() == 1);
        game.restart().start().resume();
        await(() -> count("10005") == 2);
        assertEquals(2, addressRequests.get());

        // After logout the socket closes, and neither a return to the foreground nor a 15-second
        // wait leads to another address fetch or login.
        send("logout", "{}");
        await(() -> closes.get() == 2);
        game.pause().stop();
        game.restart().start().resume();
        idleFor(15);
        settle();
        assertEquals(2, addressRequests.get());
        assertEquals(2, count("10005"));
    }

    @Test
    public void loginAgainAfterLogoutWhileAddressIsFetchedConnects() throws Exception {
        // The gate keeps the first address reply pending, so the logout and the second login both
        // happen while it is in flight; after release exactly one login frame must follow.
        addressGate = new CountDownLatch(1);
        send("userInfo", "{\"accid\":\"acc-7\",\"token\":\"tk\",\"roleId\":\"r1\"}");
        send("antiAddiction", "{}");
        await(() -> addressRequests.get() == 1);
        send("logout", "{}");
        send("userInfo", "{\"accid\":\"acc-7\",\"token\":\"tk\",\"roleId\":\"r1\"}");
        send("antiAddiction", "{}");
        addressGate.countDown();
        await(() -> count("10005") == 1);
    }

    @Test
    public void realNameAuthWhenConnectedReportsReplyOrTimeout() throws Exception {
        loginAndConnect();
        validLoginReply();

        send("realNameAuth", "{\"name\":\"张三\",\"idNum\":\"110101199001011234\"}");
        await(() -> count("10009") == 1);
        JSONObject request = last("10009").getJSONObject("data");
        assertEquals("张三", request.getString("name"));
        assertEquals("110101199001011234", request.getString("idNum"));
        // reqID ties a 10010 reply to its request; the reply sent with reqID "other" is ignored.
        String reqId = request.getString("reqID");
        assertTrue(!reqId.isEmpty());

        serverSends("10010", new JSONObject().put("reqID", "other").put("status", "1"));
        serverSends("10010", new JSONObject().put("reqID", reqId).put("status", "5").put("msg", "未成年"));
        await(() -> !script("realNameAuth").isEmpty());
        settle();
        // Only the reply that matches is forwarded, and with status 5 its msg goes along.
        assertEquals("[{\"status\":\"5\",\"msg\":\"未成年\"}]", script("realNameAuth").toString());

        idleFor(1);
        send("realNameAuth", "{\"name\":\"李四\",\"idNum\":\"110101200001011234\"}");
        await(() -> count("10009") == 2);
        serverSends("10010", new JSONObject().put("reqID", last("10009").getJSONObject("data").getString("reqID"))
                .put("status", "1").put("msg", "only status 5 carries it"));
        await(() -> script("realNameAuth").size() == 2);
        // For a status other than 5 the script gets an empty msg, even though the server sent one.
        assertEquals("{\"status\":\"1\",\"msg\":\"\"}", script("realNameAuth").get(1));

        idleFor(1);
        send("realNameAuth", "{\"name\":\"王五\",\"idNum\":\"110101200001011235\"}");
        await(() -> count("10009") == 3);
        // An unanswered request times out after 15 seconds with status -1: nothing has arrived
        // after 14 seconds, and the timeout is reported after the 15th.
        idleFor(14);
        settle();
        assertEquals(2, script("realNameAuth").size());
        idleFor(1);
        assertEquals("{\"status\":\"-1\",\"msg\":\"\"}", script("realNameAuth").get(2));
    }

    @Test
    public void newRealNameRequestDropsReplyToThePreviousOne() throws Exception {
        loginAndConnect();
        validLoginReply();
        send("realNameAuth", "{\"name\":\"张三\",\"idNum\":\"110101199001011234\"}");
        await(() -> count("10009") == 1);
        String firstId = last("10009").getJSONObject("data").getString("reqID");
        idleFor(1);
        send("realNameAuth", "{\"name\":\"李四\",\"idNum\":\"110101200001011234\"}");
        await(() -> count("10009") == 2);

        serverSends("10010", new JSONObject().put("reqID", firstId).put("status", "1"));
        serverSends("10010", new JSONObject().put("reqID", last("10009").getJSONObject("data").getString("reqID"))
                .put("status", "2"));
        await(() -> !script("realNameAuth").isEmpty());
        settle();
        // Only the reply to the latest request reaches the script; the reply carrying the first
        // reqID is dropped.
        assertEquals("[{\"status\":\"2\",\"msg\":\"\"}]", script("realNameAuth").toString());
    }

    @Test
    public void realNameAuthBeforeConnectionGoesOutAfterValidLogin() throws Exception {
        send("userInfo", "{\"accid\":\"acc-7\",\"token\":\"tk\",\"roleId\":\"r1\"}");
        // realNameAuth without a connection starts one, since a login frame appears without any
        // antiAddiction action, and the request is held until a valid login reply.
        send("realNameAuth", "{\"name\":\"张三\",\"idNum\":\"110101199001011234\"}");
        await(() -> count("10005") == 1);
        settle();
        assertEquals(0, count("10009"));

        validLoginReply();
        await(() -> count("10009") == 1);
        assertEquals("张三", last("10009").getJSONObject("data").getString("name"));
        // The held request is never answered, so 15 seconds later it reports status -1.
        idleFor(15);
        assertEquals("[{\"status\":\"-1\",\"msg\":\"\"}]", script("realNameAuth").toString());
    }
}

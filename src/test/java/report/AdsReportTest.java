/*
 * Sends the game screen script messages asking for a reward video and a banner, then checks that
 * the resulting ad events reach the mock server's /topOnLog/sdkbatch path, each as one
 * gzip-compressed JSON object. Requests are read until every expected unit and event pair has
 * turned up or ten seconds pass.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;
import com.jay.http.GameServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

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
import org.robolectric.RuntimeEnvironment;

import app.AppBootstrap;

/** Ad events reach the log server gzip-compressed. */
@RunWith(RobolectricTestRunner.class)
public class AdsReportTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The dispatcher answers every request with "ok", however many arrive, where each enqueued
        // response would serve only one.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("ok");
            }
        });
        GameServer.start(server);
        AppBootstrap.INSTANCE.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Hides the banner and drains the main looper so its posted work runs now, then clears the
        // static script listener before the next test.
        JsbBridge.sendToNative("hideBannerAd", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        JsbBridge.setScriptListener(null);
        server.shutdown();
    }

    @Test
    public void adEventsArriveGzippedAtBatchUrl() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        JsbBridge.sendToNative("rewardVideoAd", "{\"adId\":\"reward-9\",\"gameType\":\"chess\",\"tag\":\"t9\"}");
        JsbBridge.sendToNative("bannerAd", "{\"left\":\"0\",\"top\":\"0\",\"width\":\"320\",\"height\":\"50\","
                + "\"pageType\":\"home\",\"gameType\":\"chess\",\"adId\":\"banner-9\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // Keys are the unit id and the event name, plus the scene for events named "event":
        // unit_id reward-9, event "event", scene 0 gives "reward-9 event 0".
        Set<String> expected = new TreeSet<>(Set.of("reward-9 request", "reward-9 load", "reward-9 attempt",
                "reward-9 event 0", "reward-9 show", "banner-9 request", "banner-9 load", "banner-9 attempt",
                "banner-9 impression"));
        Set<String> seen = new TreeSet<>();
        long deadline = System.currentTimeMillis() + 10000;
        // Polls in 100 ms steps and skips timed-out polls (null) and requests to other paths.
        while (!seen.containsAll(expected) && System.currentTimeMillis() < deadline) {
            RecordedRequest request = server.takeRequest(100, TimeUnit.MILLISECONDS);
            if (request == null || !"/topOnLog/sdkbatch".equals(request.getPath())) continue;
            assertEquals("gzip", request.getHeader("Content-Encoding"));
            byte[] body = new GZIPInputStream(new ByteArrayInputStream(request.getBody().readByteArray())).readAllBytes();
            JSONObject event = new JSONObject(new String(body, StandardCharsets.UTF_8));
            String name = event.getString("event");
            seen.add(event.getString("unit_id") + " " + name + ("event".equals(name) ? " " + event.getString("scene") : ""));
        }
        // The TreeSet drops repeats and prints the seen keys sorted on failure.
        assertTrue("seen " + seen, seen.containsAll(expected));
    }
}

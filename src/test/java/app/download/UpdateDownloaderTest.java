/*
 * Drives app updates end to end under Robolectric. The script asks for a forced update, the test
 * presses the dialog's update button, and a MockWebServer serves the APK. Tests check request
 * counts, the toasts shown, and whether a finished or partial file remains in the files directory.
 * One test calls FileDownloader directly to check the listener's order. Downloads run on other
 * threads, so each check polls while idling the main looper.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;
import com.jay.cocos.R;
import com.jay.http.GameServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.update.UpdateManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import util.HashUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * FileDownloader's retries and failures, reached through the script's nativeForceUpdateVersion
 * action and the update button (notified type 1, whose failures show a toast).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {
    /**
     * 40,000 zero bytes form the served APK, compared byte for byte once a retried download
     * completes.
     */
    private final byte[] apk = new byte[40_000];
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // An AppActivity is set up before each test, ahead of the dialog that startUpdate finds
        // through ShadowDialog.
        Robolectric.buildActivity(AppActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        // UpdateManager is a shared singleton; clearing its downloading flag starts each test with
        // no download marked in progress.
        UpdateManager.getInstance().downloading = false;
        server = new MockWebServer();
        // Hands the mock server to GameServer before any request is made.
        GameServer.start(server);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls every 20 ms and idles the main looper each time, so callbacks the download posts there
     * can run; it fails after 15 seconds.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the downloader's last posts come right after
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the update of the URL; returns the toast count after the start. */
    private int startUpdate(String url) throws Exception {
        JSONObject json = new JSONObject().put("upgradeType", 1).put("downloadUrl", url)
                .put("changelog", "Fixes").put("targetAppVer", "2.0.0");
        JsbBridge.sendToNative("nativeForceUpdateVersion", json.toString());
        // Idling shows the update dialog, and clicking its update button then starts the download.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        // Counted right after the click, so a later count above it means a toast caused by the
        // download itself.
        return ShadowToast.shownToastCount();
    }

    /**
     * Queues the APK body but cuts the connection during it, so that attempt breaks off midway.
     */
    private MockResponse dropped() {
        return new MockResponse().setBody(new Buffer().write(apk))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
    }

    private void assertNoFile(String url) {
        // Files are named from the URL's MD5, a .part file beside the .apk one; neither may
        // remain.
        String name = HashUtils.hash(url) + ".apk";
        assertFalse(new File(app.getFilesDir(), name).exists());
        assertFalse(new File(app.getFilesDir(), name + ".part").exists());
    }

    @Test
    public void droppedConnectionIsRetriedUpToLimitThenFailsWithPartialFileRemoved() throws Exception {
        // Three dropped responses: all three are requested, then one failure toast appears and no
        // file remains, so three attempts is the limit here.
        for (int i = 0; i < 3; i++) server.enqueue(dropped());
        String url = server.url("/dropped.apk").toString();
        int toasts = startUpdate(url);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(3, server.getRequestCount());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNoFile(url);

        // Two drops, then a good response: the third attempt succeeds, six requests in all with
        // the three before. The saved file equals the served bytes and no toast appears.
        server.enqueue(dropped());
        server.enqueue(dropped());
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        String retried = server.url("/retried.apk").toString();
        int started = startUpdate(retried);
        waitUntil(() -> new File(app.getFilesDir(), HashUtils.hash(retried) + ".apk").exists());
        assertEquals(6, server.getRequestCount());
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(app.getFilesDir(), HashUtils.hash(retried) + ".apk").toPath())));
        assertEquals(started, ShadowToast.shownToastCount());
    }

    @Test
    public void listenerHearsStartFirstAndFinishLast() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        List<String> events = new ArrayList<>();
        // Progress events are not recorded because their count varies; the rest must arrive as
        // start, length, complete, finish.
        new FileDownloader(app, null, 0, 0L).download(server.url("/events.apk").toString(), "events.apk",
                new DownloadListener() {
                    @Override
                    public void onStart() {
                        events.add("start");
                    }

                    @Override
                    public void onContentLength(long length) {
                        events.add("length");
                    }

                    @Override
                    public void onError(int code, String message) {
                        events.add("error");
                    }

                    @Override
                    public void onProgress(int progress, long bytes, long total) {
                    }

                    @Override
                    public void onComplete(File file) {
                        events.add("complete");
                    }

                    @Override
                    public void onFinish() {
                        events.add("finish");
                    }
                });
        waitUntil(() -> events.contains("complete"));
        assertEquals("[start, length, complete, finish]", events.toString());
    }

    @Test
    public void httpErrorStatusIsReportedAtOnce() throws Exception {
        // A 500, then a good response: only one request is made, so an error status ends the
        // download without a retry and the good response stays unused.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        String url = server.url("/error.apk").toString();
        int toasts = startUpdate(url);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(1, server.getRequestCount());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNoFile(url);
    }
}

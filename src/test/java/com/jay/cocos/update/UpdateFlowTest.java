/*
 * Drives the in-app update end to end under Robolectric. Each test sends nativeForceUpdateVersion
 * through JsbBridge with a JSON offer and reads the resulting UpdateDialog. It then clicks update
 * and follows the download from MockWebServer into the files directory, through the progress
 * dialog or notification, to the installer intent. setUp resets state that would otherwise carry
 * between tests in one process: the notifier singleton, the downloading flag and FileProvider's
 * cached roots. It also registers a progress observer on NotifyCenter and starts the server;
 * tearDown removes the observer and stops the server. Main-looper work is pumped by idle or
 * waitUntil, because downloads finish on other threads.
 */
package com.jay.cocos.update;

import static com.jay.http.GameServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;
import com.jay.cocos.R;
import com.jay.cocos.notify.bean.NotifyMsgEntity;
import com.jay.cocos.update.dialog.ProgressDialog;
import com.jay.cocos.update.dialog.UpdateDialog;
import com.jay.http.GameServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.download.UpdateNotifier;
import app.update.UpdateManager;
import event.NotifyCenter;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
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
 * The app update, started by the script's nativeForceUpdateVersion action on the running game
 * screen; the APK is served by MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {
    /**
     * Body served as the APK; its 40 000 bytes are compared with the saved file, and the throttled
     * response in the last test sends 20 000 of them per step, half the file.
     */
    private final byte[] apk = new byte[40_000];
    /**
     * Written by the observer while the test thread reads it, so a thread-safe list is used.
     */
    private final List<Integer> progress = new CopyOnWriteArrayList<>();
    /**
     * Keeps only TYPE_CHECK_UPDATE_PROGRESS messages and records their Integer payload, so the
     * last entry is the latest percentage; other codes are ignored, and the casts assume every
     * notified object is a NotifyMsgEntity.
     */
    private final Observer progressObserver = (o, data) -> {
        if (((NotifyMsgEntity) data).getCode() == NotifyMsgEntity.TYPE_CHECK_UPDATE_PROGRESS) progress.add((Integer) ((NotifyMsgEntity) data).getData());
    };
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the game screen, the running screen that the update action is sent to by offer.
        Robolectric.buildActivity(AppActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        // The notifier shows its notification once per process: start from a fresh one.
        Field notifier = UpdateNotifier.class.getDeclaredField("instance");
        notifier.setAccessible(true);
        notifier.set(null, null);
        // Clears the flag a previous test's download may have left set; while it is true, a second
        // start is refused with the downloading toast, as the last test checks.
        UpdateManager.getInstance().downloading = false;
        // FileProvider keeps its roots per authority for the process, and each test has its own data dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Removed again in tearDown; otherwise the NotifyCenter singleton would keep earlier
        // tests' observers and their lists.
        NotifyCenter.getInstance().addObserver(progressObserver);
        server = new MockWebServer();
        GameServer.start(server);
    }

    @After
    public void tearDown() throws Exception {
        NotifyCenter.getInstance().deleteObserver(progressObserver);
        server.shutdown();
    }

    private static void idle() {
        // Runs the tasks already queued on the paused main looper; it does not wait for work still
        // running on other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms and pumps the main looper each round, so results posted from download
     * threads are delivered; fails with "timed out" after 15 s.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Sends the action the script would send, with the fixed changelog "Fixes", and returns the
     * newest dialog; the cast fails if the action showed another dialog. Type 2 gives the forced
     * offer and type 1 the closable one, as the first test checks.
     */
    private UpdateDialog offer(int upgradeType, String url, String version) throws Exception {
        JSONObject json = new JSONObject().put("upgradeType", upgradeType).put("downloadUrl", url)
                .put("changelog", "Fixes").put("targetAppVer", version);
        JsbBridge.sendToNative("nativeForceUpdateVersion", json.toString());
        idle();
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Expected download location: the URL's hash plus ".apk" in filesDir. The same URL always maps
     * to the same file, which lets a test plant a ready file before offering.
     */
    private File apkFile(String url) {
        return new File(app.getFilesDir(), HashUtils.hash(url) + ".apk");
    }

    /**
     * The install intent must carry ACTION_INSTALL_PACKAGE, the APK MIME type, and a content URI
     * from the app's FileProvider under the files root, ending in the file's name.
     */
    private static void assertInstallerFor(Intent intent, File file) {
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://com.xyz.cnChess.fileprovider/files/" + file.getName(), intent.getData().toString());
    }

    /**
     * Makes the shadow package manager report this package name and versionName when the archive
     * at that path is parsed, so the update code's version check sees the chosen version without a
     * real APK.
     */
    private void setArchiveVersion(File archive, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.versionName = version;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(archive.getPath(), info);
    }

    @Test
    public void offerShowsVersionAndChangelogAndOnlyForcedTypeCannotBeClosed() throws Exception {
        // Forced offer: the cancel button is hidden, the dialog is neither cancelable nor closed
        // by an outside touch, and back leaves it showing.
        UpdateDialog forced = offer(2, "http://127.0.0.1/a.apk", "2.0.0");
        assertTrue(forced.isShowing());
        assertEquals("2.0.0", ((TextView) forced.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Fixes", ((TextView) forced.findViewById(R.id.upgrade_desc)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(R.id.cancel).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        assertFalse(shadowOf(forced).isCancelableOnTouchOutside());
        forced.onBackPressed();
        idle();
        assertTrue(forced.isShowing());
        forced.dismiss();

        // Optional offer: cancel is visible, and one click closes the dialog.
        UpdateDialog optional = offer(1, "http://127.0.0.1/a.apk", "2.0.0");
        assertEquals(View.VISIBLE, optional.findViewById(R.id.cancel).getVisibility());
        optional.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(optional.isShowing());
    }

    @Test
    public void updateDownloadsIntoFilesDirShowsProgressAndInstallsThroughFileProvider() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        String url = server.url("/game-2.apk").toString();
        offer(2, url, "2.0.0").findViewById(R.id.update).performClick();
        // Waits until the progress dialog has replaced the offer and reached its finished state,
        // shown by the install button turning visible.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_install).getVisibility() == View.VISIBLE);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_success).getVisibility());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        // The observer's last value is 100, so completion also went out through NotifyCenter, not
        // only to the dialog.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        File file = apkFile(url);
        assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        // In the forced flow, finishing the download starts nothing; installation waits for the
        // click below.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The click starts the installer for the downloaded file and closes the dialog.
        dialog.findViewById(R.id.iv_install).performClick();
        assertInstallerFor(shadowOf(app).getNextStartedActivity(), file);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notifiedUpdateShowsProgressNotificationInstallsAtFullWithoutFailureToast() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        String url = server.url("/game-3.apk").toString();
        // Optional offer: progress goes to a notification, and the installer starts on its own
        // once the file is complete.
        offer(1, url, "3.0.0").findViewById(R.id.update).performClick();
        // Count taken after the click, so any toast shown from here on would change it; the last
        // assertion rules out a failure toast.
        int toasts = ShadowToast.shownToastCount();
        // peek rather than get, so the intent stays queued for assertInstallerFor below.
        waitUntil(() -> apkFile(url).exists() && shadowOf(app).peekNextStartedActivity() != null);
        // Lets posts still on their way to the main looper, such as the last notification refresh,
        // land before the notification is read.
        settle();
        assertInstallerFor(shadowOf(app).getNextStartedActivity(), apkFile(url));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 1010; its custom content view is inflated into a
        // throwaway FrameLayout to read the percentage text and the bar.
        Notification notification = shadowOf(nm).getNotification(1010);
        assertEquals(R.layout.i, notification.contentView.getLayoutId());
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("100%", ((TextView) view.findViewById(R.id.e)).getText().toString());
        assertEquals(100, ((android.widget.ProgressBar) view.findViewById(R.id.c)).getProgress());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void nightModeNotificationUsesOtherLayout() throws Exception {
        // The night qualifier is added before the download, so the notification is built from
        // night resources and uses a different layout than in the day test.
        RuntimeEnvironment.setQualifiers("+night");
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        String url = server.url("/game-4.apk").toString();
        offer(1, url, "4.0.0").findViewById(R.id.update).performClick();
        waitUntil(() -> apkFile(url).exists() && shadowOf(app).peekNextStartedActivity() != null);
        settle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(R.layout.c, shadowOf(nm).getNotification(1010).contentView.getLayoutId());
    }

    @Test
    public void downloadedApkIsInstalledOrDroppedAndRunningDownloadRefusesSecondStart() throws Exception {
        // No response is enqueued, because the file already exists; the request count later shows
        // the server was never asked.
        String url = server.url("/ready.apk").toString();
        File ready = apkFile(url);
        Files.write(ready.toPath(), apk);
        // The archive version equals the offered version, so the planted file is installed
        // directly and kept.
        setArchiveVersion(ready, "5.0.0");
        offer(2, url, "5.0.0").findViewById(R.id.update).performClick();
        idle();
        assertInstallerFor(shadowOf(app).getNextStartedActivity(), ready);
        assertTrue(ready.exists());

        // the version the app is built with (its manifest)
        setArchiveVersion(ready, "1.0.0");
        // Now the archive matches the version the app is built with: the file is deleted, the
        // installed toast is shown and nothing is started.
        offer(2, url, "1.0.0").findViewById(R.id.update).performClick();
        idle();
        assertFalse(ready.exists());
        assertEquals(app.getString(R.string.update_apk_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Neither of the two starts above downloaded anything.
        assertEquals(0, server.getRequestCount());

        // half the file at once, the rest 3 s later: the download runs while the second start comes
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)).throttleBody(20_000, 3, TimeUnit.SECONDS));
        String slow = server.url("/slow.apk").toString();
        offer(2, slow, "6.0.0").findViewById(R.id.update).performClick();
        // Waiting only for the progress dialog means the second start arrives while the throttled
        // body is still streaming.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog running = ShadowDialog.getLatestDialog();
        // A second start with the same URL is refused with the downloading toast instead of
        // beginning another download.
        offer(2, slow, "6.0.0").findViewById(R.id.update).performClick();
        assertEquals(app.getString(R.string.update_downloading), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> running.findViewById(R.id.iv_install).getVisibility() == View.VISIBLE);
        // After the first download completes, the server has seen exactly one request, so the
        // refused start fetched nothing.
        assertEquals(1, server.getRequestCount());
    }
}

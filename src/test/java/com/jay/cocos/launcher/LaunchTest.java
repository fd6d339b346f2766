/*
 * Times the splash screen's first and later launches against the host's main-looper clock. Each
 * test starts SplashActivity through startSplash, which records the start time that idleUntil
 * counts from, then advances the looper to just before and just at each deadline to show when the
 * privacy dialog appears, when consent is stored, and when AppActivity starts. setUp gives the app
 * a fresh MockWebServer and empties ProviderRegistry's static maps, so providersRegistered
 * reflects only what the current test triggered. Consent lives in the "app_prefs" preferences,
 * read through prefs().
 */
package com.jay.cocos.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.cocos.game.AppActivity;
import com.jay.cocos.R;
import com.jay.cocos.view.dialog.PrivacyPolicyDialog;
import com.jay.http.GameServer;
import com.jay.official.ProviderRegistry;
import com.xyz.base.channel.Channel;
import com.xyz.base.channel.ChannelSDK;

import info.AppInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launch as the user runs it: the privacy dialog on a first launch (agree, disagree) and a later
 * launch with consent already stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private MockWebServer server;
    /**
     * Robolectric creates a new Application for each test; this is that instance, used for
     * preferences and identity checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Main-looper uptime when SplashActivity started, set by startSplash and read by idleUntil.
     */
    private long started;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // GameServer.start receives the mock server before any request is made; the stats request
        // asserted in the agree test arrives at it.
        GameServer.start(server);
        // The registry outlives each test's Application: start empty so a registration is seen.
        for (String name : new String[] {"authProviders", "payProviders"}) {
            // The fields are static, so get(null) reads them without an instance.
            Field field = ProviderRegistry.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The same preferences file the launch code writes its consent flags to.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** Starts SplashActivity; idleUntil counts from here (setting the activity up takes host time). */
    private SplashActivity startSplash() {
        started = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Idles only the time left until the deadline: if setup used 40 ms, idleUntil(300) idles 260
     * ms, so checks land on the same instant relative to the start.
     */
    private void idleUntil(long msAfterStart) {
        idle(started + msAfterStart - SystemClock.uptimeMillis());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The registry's getters throw IllegalStateException when nothing is registered for a channel,
     * so all three lookups succeeding means the WeChat auth, WeChat pay and Alipay pay providers
     * are all in place.
     */
    private static boolean providersRegistered() {
        try {
            ProviderRegistry.INSTANCE.getAuthProvider(Channel.WECHAT);
            ProviderRegistry.INSTANCE.getPayProvider(Channel.WECHAT);
            ProviderRegistry.INSTANCE.getPayProvider(Channel.ALIPAY);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Test
    public void firstLaunchAgreeStoresConsentInitialisesAndOpensGameAfterDelays() throws Exception {
        // Answers the first request the app makes; later ones need no queued reply for this test.
        server.enqueue(new MockResponse().setBody("{}"));
        SplashActivity splash = startSplash();
        // At 299 ms no fragment exists yet, and at 300 ms the dialog is there, pinning its delay
        // to exactly 300 ms.
        idleUntil(299);
        assertTrue(splash.getSupportFragmentManager().getFragments().isEmpty());
        idleUntil(300);
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) splash.getSupportFragmentManager().getFragments().get(0);
        ImageView agree = dialog.requireView().findViewById(R.id.l);

        agree.performClick();
        // After the click, view l shows drawable b, set immediately rather than after the delay.
        assertEquals(R.drawable.b, shadowOf(agree.getDrawable()).getCreatedFromResId());
        // For 499 ms after the click nothing is stored and no provider is registered; all of it
        // happens at the 500 ms mark.
        idle(499);
        assertFalse(prefs().contains("KEY_SHOW_PRIVACY_POLICY"));
        assertFalse(providersRegistered());

        idle(1);
        assertTrue(splash.getSupportFragmentManager().getFragments().isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The flag is stored as false, so a later launch reads "don't show the policy" and skips
        // the dialog.
        assertFalse(prefs().getBoolean("KEY_SHOW_PRIVACY_POLICY", true));
        assertTrue(ChannelSDK.INSTANCE.isAgreePrivacy());
        assertTrue(providersRegistered());
        assertSame(app, AppInfo.INSTANCE.getContext());
        RecordedRequest stats;
        // Other requests may reach the server first, so requests are drained until the stats event
        // arrives.
        do {
            stats = server.takeRequest(10, TimeUnit.SECONDS);
        } while (!"/stats/event".equals(stats.getPath()));
        // The stats body is gzip-compressed; it is unzipped and read as UTF-8 before the event
        // name is checked.
        String body = new String(new GZIPInputStream(stats.getBody().inputStream()).readAllBytes(), "UTF-8");
        assertTrue(body, body.contains("\"event\":\"privacy_agreed\""));

        // The game screen starts a further 1000 ms after consent is applied, and the splash
        // finishes with it.
        idle(1000);
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchDisagreeStoresNothingAndFinishesWithoutGame() {
        SplashActivity splash = startSplash();
        idleUntil(300);
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) splash.getSupportFragmentManager().getFragments().get(0);

        // Clicking view t instead of l takes the path where consent is refused.
        dialog.requireView().findViewById(R.id.t).performClick();
        // The dialog is dismissed within the first 499 ms, but the splash only finishes at the 500
        // ms mark.
        idle(499);
        assertTrue(splash.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(splash.isFinishing());
        idle(1);
        assertTrue(splash.isFinishing());
        // Even 2000 ms later no activity is started and no preference of any kind was written.
        idle(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(prefs().getAll().isEmpty());
        assertFalse(ChannelSDK.INSTANCE.isAgreePrivacy());
    }

    @Test
    public void laterLaunchInitialisesInApplicationAndOpensGameAfterOneSecond() {
        // Consent as a first launch stored it; the Application's onCreate then runs as on the next
        // process start (Robolectric created this test's Application before the flags existed).
        prefs().edit().putBoolean("KEY_SHOW_PRIVACY_POLICY", false).putBoolean("channel_agree_policy", true).commit();
        // Calling onCreate by hand makes the Application read the stored flags and register
        // providers, which the checks below confirm happen before any splash starts.
        app.onCreate();
        assertSame(app, AppInfo.INSTANCE.getContext());
        assertTrue(providersRegistered());

        SplashActivity splash = startSplash();
        // With consent stored no dialog is shown, and AppActivity starts at exactly 1000 ms:
        // nothing at 999, started at 1000.
        idleUntil(999);
        assertTrue(splash.getSupportFragmentManager().getFragments().isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleUntil(1000);
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}

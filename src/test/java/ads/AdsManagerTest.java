/*
 * Runs AdsManager under Robolectric against real activities and the script bridge. It checks that
 * requests before SDK init fail at once, that a load timeout fires once on the caller's looper,
 * and that loaders are reused per activity and ad type and dropped on destroy. Each test resets
 * the static init flag and captures script messages, while tearDown hides any banner. Results come
 * from two recorders: the load callback's events and the script messages.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;
import com.jay.cocos.R;
import com.jay.cocos.ad.EndlessModeEndLayout;
import com.lanshan.ads.Code;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import app.AppBootstrap;
import callback.LoadCallback;

/** AdsManager's rules: SDK init, timeouts and the adapter cache. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    /**
     * Messages the native side sends to the script, each stored as "action data" by the listener
     * set in freshProcess.
     */
    private final List<String> toScript = new ArrayList<>();
    /**
     * Synchronized because callbacks may arrive on the caller thread of the timeout test as well
     * as on the main looper.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    /** Records what an ad request reports: "fail code", "start", "success result". */
    @SuppressWarnings("rawtypes")
    private final LoadCallback recorder = new LoadCallback() {
        @Override
        public void onStart() {
            results.add("start");
        }

        @Override
        public void onSuccess(AdResult result) {
            results.add("success " + result.result);
        }

        @Override
        public void onFail(String code, String desc) {
            results.add("fail " + code);
        }
    };

    /** A new process: the ad SDK is not initialised until AppBootstrap.initialize runs after consent. */
    @Before
    public void freshProcess() throws Exception {
        // AdsManager keeps initialized as a static AtomicBoolean, so without this reset a test
        // that ran AppBootstrap.initialize would leave the SDK marked ready for the next one.
        Field initialized = AdsManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
        JsbBridge.setScriptListener((act, data) -> toScript.add(act + " " + data));
    }

    @After
    public void tearDown() throws Exception {
        JsbBridge.sendToNative("hideBannerAd", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        JsbBridge.setScriptListener(null);
    }

    @Test
    public void initTakesDebugAndLogFlagsInTheInterfaceOrder() {
        AdsProvider ads = AdsManager.getInstance();
        // Passes false then true for the two flags in the order AdsProvider.init declares. The
        // check only needs one line under tag ads that starts with the device-info text.
        ads.init(RuntimeEnvironment.getApplication(), "app", "key", false, true, null);
        assertTrue(ShadowLog.getLogsForTag("ads").stream().anyMatch(log -> log.msg.startsWith("topon device info")));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void beforeSdkInitLoadsFailAtOnceAndFailingAdapterIsNotCached() throws Exception {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // No looper is idled here, so the single fail result shows the not-init failure arrives
        // synchronously, with no start before it.
        AdsManager.getInstance().showRewardedVideo(activity, "reward-5", "chess", 0L, null, recorder);
        assertEquals("[fail " + Code.ERROR_ADS_NOT_INIT_SUCCESS.code + "]", results.toString());

        // A banner request from the script still adds an EndlessModeEndLayout as the top child of
        // the content view, with its view f visible, though the SDK is not ready.
        JsbBridge.sendToNative("bannerAd", "{\"left\":\"0\",\"top\":\"0\",\"width\":\"320\",\"height\":\"50\","
                + "\"pageType\":\"home\",\"gameType\":\"chess\",\"adId\":\"banner-5\"}");
        JsbBridge.sendToNative("rewardVideoAd", "{\"adId\":\"reward-5\",\"gameType\":\"chess\",\"tag\":\"t5\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View adLayout = content.getChildAt(content.getChildCount() - 1);
        assertTrue(adLayout instanceof EndlessModeEndLayout);
        assertEquals(View.VISIBLE, adLayout.findViewById(R.id.f).getVisibility());
        // Only the rewarded request answers the script: state -1, the not-init description, and
        // the request's tag echoed back.
        assertEquals("[rewardVideoAd {\"state\":-1,\"msg\":\"" + Code.ERROR_ADS_NOT_INIT_SUCCESS.desc
                + "\",\"tag\":\"t5\"}]", toScript.toString());

        // After init the same ad id succeeds with state 1, so the failed attempt left nothing
        // behind that blocks a later load.
        AppBootstrap.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        toScript.clear();
        JsbBridge.sendToNative("rewardVideoAd", "{\"adId\":\"reward-5\",\"gameType\":\"chess\",\"tag\":\"t5\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[rewardVideoAd {\"state\":1,\"msg\":\"rewarded\",\"tag\":\"t5\"}]", toScript.toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void loadPastTimeoutFailsOnceWithoutLateSuccessAndZeroTimeoutStartsNoTimer() throws Exception {
        AppBootstrap.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The caller's thread holds the timer; the test ad fills on the main looper, which only runs when idled.
        HandlerThread callerThread = new HandlerThread("ad-caller");
        callerThread.start();
        Handler caller = new Handler(callerThread.getLooper());

        // Posting from the caller thread puts the 50 ms timer on that thread's looper, apart from
        // the main looper where the test ad fills.
        caller.post(() -> AdsManager.getInstance().showRewardedVideo(activity, "reward-6", "chess", 50L, null, recorder));
        drain(caller);
        // Advancing 60 ms passes the 50 ms deadline; the drain that follows lets the timer run on
        // the caller looper.
        ShadowSystemClock.advanceBy(Duration.ofMillis(60));
        drain(caller);
        shadowOf(Looper.getMainLooper()).idle();
        // The main-looper fill has run, yet only the one timeout fail is recorded: no start and no
        // late success.
        assertEquals("[fail " + Code.ERROR_ADS_TIME_OUT.code + "]", results.toString());

        results.clear();
        // With a 0 timeout a full minute passes with no result, so no timer was scheduled; only
        // the main-looper fill delivers start, then success.
        caller.post(() -> AdsManager.getInstance().showRewardedVideo(activity, "reward-6", "chess", 0L, null, recorder));
        drain(caller);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        drain(caller);
        assertEquals("[]", results.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start, success true]", results.toString());
        callerThread.quit();
    }

    /** Waits until the caller's looper has run everything posted to it so far. */
    private static void drain(Handler handler) throws InterruptedException {
        // Messages posted to a looper run in order, so once this latch counts down, everything
        // posted before it has run; the five-second wait turns a stuck looper into a failure.
        CountDownLatch done = new CountDownLatch(1);
        handler.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void adaptersAreCachedPerActivityAndTypeAndReleasedOnDestroy() throws Exception {
        AppBootstrap.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
        Activity second = Robolectric.buildActivity(AppActivity.class).setup().get();
        Field field = AdsManager.class.getDeclaredField("adapterCache");
        field.setAccessible(true);
        // The test reads loaders from this nested map: outer key 1 after rewarded calls and 3
        // after the interstitial call, inner key the activity.
        Map<Integer, Map<Object, AdLoader<?>>> cache = (Map<Integer, Map<Object, AdLoader<?>>>) field.get(null);

        AdsProvider ads = AdsManager.getInstance();
        ads.showRewardedVideo(first.get(), "reward-8", "chess", 0L, null, null);
        // Read right after the first call and before any idling, so the loader must be cached as
        // soon as the request is made.
        AdLoader<?> rewardLoader = cache.get(1).get(first.get());
        ads.showRewardedVideo(first.get(), "reward-8", "chess", 0L, null, null);
        ads.showRewardedVideo(second, "reward-8", "chess", 0L, null, null);
        ads.showInterstitial(first.get(), "inter-8", "chess", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(rewardLoader);
        assertSame(rewardLoader, cache.get(1).get(first.get()));
        assertNotNull(cache.get(1).get(second));
        assertNotSame(rewardLoader, cache.get(1).get(second));
        assertNotNull(cache.get(3).get(first.get()));

        // Destroying the first activity must remove its entries under both keys, keep the second
        // activity's loader, and clear the first loader's context field.
        first.pause().stop().destroy();
        assertFalse(cache.get(1).containsKey(first.get()));
        assertFalse(cache.get(3).containsKey(first.get()));
        assertNotNull(cache.get(1).get(second));
        // The field is looked up two superclasses above the loader's class, so this line depends
        // on that class hierarchy.
        Field context = rewardLoader.getClass().getSuperclass().getSuperclass().getDeclaredField("context");
        context.setAccessible(true);
        assertNull(context.get(rewardLoader));
    }
}

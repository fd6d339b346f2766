/*
 * Drives the script's ad actions on a running AppActivity and checks the views and replies they
 * produce. setUp initialises AppBootstrap before the game screen is built and collects every
 * message sent to the script. adLayouts, findText and field inspect the results: direct
 * EndlessModeEndLayout children of the content view, a TextView anywhere below a view, and private
 * fields read by reflection. tearDown hides any banner so the banner manager, reached through
 * AdBannerManager.getInstance, holds no layout into the next test. The xhdpi qualifier fixes the
 * density at 2, which the size checks depend on.
 */
package com.jay.cocos.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;
import com.jay.cocos.R;
import com.jay.cocos.ad.EndlessModeEndLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.anythink.NativeFeedAd;
import app.AdBannerManager;
import app.AppBootstrap;

/** The ad actions of the game's script on the running game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdsBridgeTest {

    private final List<String> toScript = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // AppBootstrap is set up on the test's Application before AppActivity exists, so the ad
        // code finds it initialised.
        AppBootstrap.INSTANCE.initialize(RuntimeEnvironment.getApplication());
        JsbBridge.setScriptListener((act, data) -> toScript.add(act + " " + data));
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Hiding the banner after each test keeps a layout or shown ad from one test reaching the
        // next; the idle runs the posted removal.
        JsbBridge.sendToNative("hideBannerAd", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the listener stops later bridge messages being added to this test's list.
        JsbBridge.setScriptListener(null);
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Only direct children of android.R.id.content are searched, so a layout nested deeper would
     * not be counted.
     */
    private List<EndlessModeEndLayout> adLayouts() {
        List<EndlessModeEndLayout> found = new ArrayList<>();
        for (int i = 0; i < content().getChildCount(); i++) {
            if (content().getChildAt(i) instanceof EndlessModeEndLayout) {
                found.add((EndlessModeEndLayout) content().getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not its superclasses, so the
     * field must be declared there.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void bannerAdShowsNativeAdInSizedLayoutAndSecondReplacesFirst() throws Exception {
        // Sizes arrive as strings in script units and are scaled by the xhdpi density of 2.
        JsbBridge.sendToNative("bannerAd", "{\"left\":\"10\",\"top\":\"20\",\"width\":\"300\",\"height\":\"50\","
                + "\"pageType\":\"home\",\"gameType\":\"chess\",\"adId\":\"banner-1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        List<EndlessModeEndLayout> layouts = adLayouts();
        assertEquals(1, layouts.size());
        EndlessModeEndLayout first = layouts.get(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) first.getLayoutParams();
        // left 10, top 20, width 300, height 50 become margins 20 and 40 and a 600 by 100 layout.
        assertEquals(20, params.leftMargin);
        assertEquals(40, params.topMargin);
        assertEquals(600, params.width);
        assertEquals(100, params.height);
        // View f is left invisible in the shown layout.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.f).getVisibility());
        assertNotNull(findText(first, "Test ad"));
        assertNotNull(findText(first, "Test ad description"));

        JsbBridge.sendToNative("bannerAd", "{\"left\":\"0\",\"top\":\"0\",\"width\":\"320\",\"height\":\"50\","
                + "\"pageType\":\"home\",\"gameType\":\"chess\",\"adId\":\"banner-2\"}");
        shadowOf(Looper.getMainLooper()).idle();

        layouts = adLayouts();
        assertEquals(1, layouts.size());
        // A second bannerAd builds a new layout and detaches the first, so only one stays in the
        // content view.
        assertNotSame(first, layouts.get(0));
        assertNull(first.getParent());
        assertNotNull(findText(layouts.get(0), "Test ad"));
    }

    @Test
    public void nativeAdShownAgainInItsContainerReplacesTheFirst() {
        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(320, 50));
        // The ad is built directly, with no bridge call, to show it twice in the same container.
        NativeFeedAd ad = new NativeFeedAd(activity, "feed", "banner-1", "home", 320, 50, null);
        for (int i = 0; i < 2; i++) {
            ad.makeAdRequest();
            shadowOf(Looper.getMainLooper()).idle();
            // Each round requests a new ad and runs the posted load before showing it; showAd must
            // report true both times.
            assertTrue(ad.showAd(activity, container, ""));
        }
        // One child after two shows means the second show replaced the first rather than adding to
        // it.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void hideBannerAdRemovesLayoutAndDestroysShownAd() throws Exception {
        JsbBridge.sendToNative("bannerAd", "{\"left\":\"0\",\"top\":\"0\",\"width\":\"320\",\"height\":\"50\","
                + "\"pageType\":\"home\",\"gameType\":\"chess\",\"adId\":\"banner-3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adLayouts().size());
        // The private adShower field holds the shown ad, whose own nativeAd field is non-null
        // while the banner is up.
        Object shownAd = field(AdBannerManager.getInstance(), "adShower");
        assertNotNull(field(shownAd, "nativeAd"));

        JsbBridge.sendToNative("hideBannerAd", "{}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, adLayouts().size());
        // Hiding both removes the layout and clears nativeAd on the same shower object read
        // before.
        assertNull(field(shownAd, "nativeAd"));
    }

    @Test
    public void rewardVideoAdPostsRewardedStateWithTag() throws Exception {
        JsbBridge.sendToNative("rewardVideoAd",
                "{\"adId\":\"reward-1\",\"pageType\":\"home\",\"gameType\":\"chess\",\"tag\":\"t1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // The reply carries state 1, the message "rewarded" and the tag sent with the request,
        // unchanged.
        assertEquals("[rewardVideoAd {\"state\":1,\"msg\":\"rewarded\",\"tag\":\"t1\"}]", toScript.toString());
    }

    @Test
    public void interstitialAdPostsVideoEndedState() throws Exception {
        JsbBridge.sendToNative("interstitialAd",
                "{\"adId\":\"inter-1\",\"pageType\":\"home\",\"gameType\":\"chess\",\"tag\":\"t2\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // An interstitial replies with the same state 1 but the message "video end", again echoing
        // the tag.
        assertEquals("[interstitialAd {\"state\":1,\"msg\":\"video end\",\"tag\":\"t2\"}]", toScript.toString());
    }
}

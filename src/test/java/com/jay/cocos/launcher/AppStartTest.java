/*
 * Runs one first launch end to end and prints a "reached:" line after each stage passes. It checks
 * the Application class, then starts SplashActivity and waits for the privacy dialog fragment, and
 * clicks view l on it. It then follows the intent SplashActivity started into AppActivity and
 * sends one script message through JsbBridge. Each stage depends on the one before: the
 * AppActivity is built from the intent the splash produced, so a broken consent step fails before
 * the bridge is touched.
 */
package com.jay.cocos.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;
import com.jay.cocos.R;
import com.jay.cocos.main.GameApplication;
import com.jay.cocos.view.dialog.PrivacyPolicyDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host, as a new user runs it: Application, SplashActivity with the privacy
 * dialog, consent, the game screen, and a script message through the bridge. It prints what it
 * reached, so it is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchConsentOpensGameScreenAndBridgeReachesProtocol() throws Exception {
        // The host builds the Application named by the manifest, so this fails if GameApplication
        // is not the registered Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        System.out.println("reached: Application " + RuntimeEnvironment.getApplication().getClass().getName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is posted, not shown at once; 300 ms of main-looper time is when LaunchTest
        // first finds it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Fragment dialog = splash.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        System.out.println("reached: SplashActivity, privacy dialog shown");

        // The 1500 ms wait covers the 500 ms before consent is applied plus the 1000 ms before the
        // game screen opens, as LaunchTest times them.
        dialog.requireView().findViewById(R.id.l).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        System.out.println("reached: consent given, game screen started");

        List<String> toScript = new ArrayList<>();
        // The listener is set before AppActivity exists so any reply the bridge sends during or
        // after setup is collected in order.
        JsbBridge.setScriptListener((act, data) -> toScript.add(act + " " + data));
        // Building from the started intent, rather than a bare one, runs the game screen exactly
        // as the splash asked for it.
        Robolectric.buildActivity(AppActivity.class, next).setup();
        JsbBridge.sendToNative("isWXAppInstalled", "{}");
        // Without an installed WeChat app in the host, the reply carries isInstallWx "0".
        assertEquals("[isWXAppInstalled {\"isInstallWx\":\"0\"}]", toScript.toString());
        System.out.println("reached: AppActivity, bridge joined, script got " + toScript);
    }
}

/*
 * Drives AppActivity through a full lifecycle with Robolectric's ActivityController and checks the
 * order of steps logged with the "GameLifeCallback: " prefix. The test swaps Logs' shared printer
 * for one that collects those steps, and restoreLogger puts the saved printer back after each test
 * so later tests log normally. It also clears full screen between stop and resume to show that
 * resuming restores both the window flag and the hidden navigation bar.
 */
package com.jay.cocos.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cocos.game.AppActivity;

import java.util.ArrayList;
import java.util.List;

import logging.Logs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The game screen's lifecycle through SDKWrapper to GameLifeCallback, and full screen on each resume.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLifecycleTest {

    /**
     * Logs.INSTANCE is shared by every test in the process, so its printer is saved here and
     * restored in restoreLogger.
     */
    private final Logs.Printer saved = Logs.INSTANCE.getLogger();

    @After
    public void restoreLogger() {
        Logs.INSTANCE.setLogger(saved);
    }

    /**
     * Full screen needs both parts: the window's FLAG_FULLSCREEN bit and the decor view's
     * hide-navigation bit; either one alone returns false.
     */
    private static boolean fullScreen(Window window) {
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                && (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
    }

    @Test
    public void lifecycleReachesGameLifeCallbackAndEachResumeRestoresFullScreen() {
        List<String> steps = new ArrayList<>();
        Logs.INSTANCE.setLogger(new Logs.Printer() {
            @Override
            public void log(int priority, String tag, String message, Throwable t) {
                // The prefix "GameLifeCallback: " is 18 characters, so substring(18) keeps only
                // the step name, e.g. "onResume".
                if (message.startsWith("GameLifeCallback: ")) steps.add(message.substring(18));
            }
        });

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        Window window = game.get().getWindow();
        assertTrue(fullScreen(window));

        // A dialog or another screen undoes full screen; coming back restores it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // pause, stop, restart, resume adds onPause, onStop, onRestart, onStart and onResume to
        // the steps, and the resume must set full screen again.
        game.pause().stop().restart().resume();
        assertTrue(fullScreen(window));
        // onLowMemory is called directly; it is still expected in the list, between the second
        // onResume and the final onPause.
        game.get().onLowMemory();

        game.pause().stop().destroy();
        // init, onStart and onResume come from setup; the rest follow the calls above in order,
        // ending with onDestroy.
        assertEquals("[init, onStart, onResume, onPause, onStop, onRestart, onStart, onResume, onLowMemory, onPause, onStop, onDestroy]",
                steps.toString());
    }
}

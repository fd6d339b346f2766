/*
 * Checks CommonWebActivity from two entry points: the agreement links in the splash screen's
 * privacy dialog, and the script's openWeb action on the game screen. Each test captures the
 * started Intent, builds the activity from it, and inspects three things: the WebView the activity
 * puts first in web_container, that WebView's shadow (last loaded URL and history), and the title
 * bar text. A title given in the intent shows first and is replaced when the WebChromeClient
 * reports the page title.
 */
package com.jay.cocos.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;
import com.jay.cocos.R;
import com.jay.cocos.launcher.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The agreement pages opened from the privacy dialog, and the script's openWeb action.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    /**
     * Takes child 0 of web_container; the empty-URL case shows the container can have no child,
     * and then this returns null.
     */
    private static WebView webView(CommonWebActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.web_container)).getChildAt(0);
    }

    private static String title(CommonWebActivity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void dialogLinksOpenAgreementPagesWithTitleAndBackThroughHistory() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets 300 ms of main-looper time pass so the splash screen's dialog fragment is shown
        // before the first fragment is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Fragment dialog = splash.getSupportFragmentManager().getFragments().get(0);

        // Each click starts one activity, and the next started intent is read right after it,
        // which keeps the two intents apart.
        dialog.requireView().findViewById(R.id.x).performClick();
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        dialog.requireView().findViewById(R.id.v).performClick();
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://app.example/agreement-user-and?source=com.xyz.cnChess&channel=official",
                agreement.getStringExtra("url"));
        assertEquals(CommonWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://app.example/privacy-and?source=com.xyz.cnChess&channel=official",
                privacy.getStringExtra("url"));

        // Built from the privacy intent, the page loads its url extra, and the title stays empty
        // until the chrome client reports one.
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, privacy).setup().get();
        WebView web = webView(page);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals(privacy.getStringExtra("url"), shadowWeb.getLastLoadedUrl());
        assertEquals("", title(page));
        shadowWeb.getWebChromeClient().onReceivedTitle(web, "隐私政策");
        assertEquals("隐私政策", title(page));

        // The user follows a link: back steps to the first page, then closes the screen.
        shadowWeb.pushEntryToHistory(privacy.getStringExtra("url"));
        shadowWeb.pushEntryToHistory("https://app.example/privacy-detail");
        // With two history entries, back steps back inside the WebView; once only one is left, the
        // next back finishes the activity.
        page.findViewById(R.id.back_button).performClick();
        assertEquals(privacy.getStringExtra("url"), web.getUrl());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void openWebShowsGivenTitleUntilPageReportsOneAndEmptyUrlOpensNoWebView() throws Exception {
        // Intents sent by openWeb are read from this activity's shadow, so it is set up first.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();

        // The title from the JSON shows at once and is replaced by the page's own title when the
        // chrome client reports it.
        JsbBridge.sendToNative("openWeb", "{\"url\":\"https://app.example/notice\",\"title\":\"公告\"}");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        WebView web = webView(page);
        assertEquals("https://app.example/notice", shadowOf(web).getLastLoadedUrl());
        assertEquals("公告", title(page));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Notice page");
        assertEquals("Notice page", title(page));

        // An empty url still opens the page with the given title, but no WebView is added to the
        // container.
        JsbBridge.sendToNative("openWeb", "{\"url\":\"\",\"title\":\"公告\"}");
        CommonWebActivity empty = Robolectric.buildActivity(CommonWebActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.web_container)).getChildCount());
        assertEquals("公告", title(empty));
    }
}

/*
 * Writes ANDROID_ID, opens the game screen, sends the script's oaid action and collects each
 * message the bridge sends back as the action name, a space and its JSON. A non-empty id comes
 * back as the oaid with an empty aaid. An empty id falls through to the fallback provider and ends
 * in an error message to the script.
 */
package com.xm.thirdsdk.amdid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The script's "oaid" action: the MSA SDK (stand-in: the OAID is ANDROID_ID), else the fallback provider. */
@RunWith(RobolectricTestRunner.class)
public class XmOaidTest {

    @After
    public void tearDown() {
        JsbBridge.setScriptListener(null);
    }

    /**
     * Returns the replies in arrival order, one string per message, for example "oaid {...}".
     */
    private List<String> askOaid(String androidId) throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Robolectric.buildActivity(AppActivity.class).setup();
        List<String> toScript = new ArrayList<>();
        JsbBridge.setScriptListener((act, data) -> toScript.add(act + " " + data));
        JsbBridge.sendToNative("oaid", "{}");
        // A reply may be posted to the main looper, so the looper is idled before the list is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return toScript;
    }

    @Test
    public void sdkOaidReachesScript() throws Exception {
        assertEquals("[oaid {\"oaid\":\"5f1e2d3c4b5a6978\",\"aaid\":\"\"}]", askOaid("5f1e2d3c4b5a6978").toString());
    }

    @Test
    public void emptySdkOaidTakesFallbackAndErrorReachesScriptWhenNeitherGivesOne() throws Exception {
        // No ROM id provider on this host, so the fallback has none either.
        assertEquals("[oaid {\"error\":\"oaid return empty\"}]", askOaid("").toString());
    }
}

/*
 * Shared setup for the channel tests, acting out what lies outside the app: a user who launches it
 * and accepts the privacy dialog, and an installed WeChat app. startGameAfterConsent goes first in
 * each test, before the bridge actions the test sends. installWeChat registers the package so the
 * WeChat SDK finds it. sentToWeChat takes the Intent the SDK started toward WeChat and returns its
 * extras, and answerFromWeChat builds the reply the way WeChat does and runs the named entry
 * activity on it. They work on the Robolectric application and its queue of started activities.
 */
package com.jay.official;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;
import com.jay.cocos.R;
import com.jay.cocos.launcher.SplashActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.xyz.cnChess.wxapi.WXEntryActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What surrounds the app in the channel tests: a user who starts it and consents, and WeChat on the
 * device (its package, what the app sends to it, and its answers).
 */
final class ChannelHost {

    /** WeChat's signing certificate, as the installed WeChat app carries it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private ChannelHost() {
    }

    /** First launch: SplashActivity, consent in the privacy dialog, then the game screen it opens. */
    static void startGameAfterConsent(JsbBridge.ScriptListener script) {
        // 300 ms of looper time lets the splash screen show its dialog as the first fragment.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Fragment dialog = splash.getSupportFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(R.id.l).performClick();
        // After the click, 1500 ms more lets the splash screen start its next activity, whose
        // intent then builds the game screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Set before the game screen is built, so script messages sent during its start already
        // reach the test.
        JsbBridge.setScriptListener(script);
        Robolectric.buildActivity(AppActivity.class, next).setup();
        // Empties the started-activity queue, so later reads such as sentToWeChat see only intents
        // caused by the test's own actions.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** WeChat installed: its package, its certificate and the pay entry its manifest declares. */
    static void installWeChat() {
        // Package name, signature from the hex certificate, and the pay entry meta-data together
        // form the package that the shadow install provides.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature(WECHAT_CERT)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        // Puts this PackageInfo into the shadow package manager, so later queries for
        // com.tencent.mm return it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The message the WeChat SDK last handed to WeChat. */
    static Bundle sentToWeChat() {
        // Takes, and so removes, the next started intent; it must be addressed to WeChat's package
        // or the assertion fails.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        return toWeChat.getExtras();
    }

    /** WeChat answers: the response, sent the way WeChat sends it, reaches the app's entry activity. */
    static <T extends WXEntryActivity> T answerFromWeChat(BaseResp resp, Class<T> entryClass) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // Writes the response fields into the bundle through BaseResp.toBundle and adds the token
        // key next to them.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // Target class is the entry class's simple name under the app package's .wxapi, so entry
        // classes are expected in that package.
        args.targetClassName = app.getPackageName() + ".wxapi." + entryClass.getSimpleName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // send starts the target activity the way WeChat's reply does; the started intent then
        // builds that entry activity, and idling delivers what it posts.
        MMessageActV2.send(app, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        T entry = Robolectric.buildActivity(entryClass, answer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }
}

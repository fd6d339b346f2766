/*
 * Tests WeChat login, and the provider registration that consent brings, through the script
 * bridge. The login test starts the game after consent with WeChat installed and sends wxlogin. It
 * reads the auth request handed to WeChat, replays a granted and a denied answer through
 * WXEntryActivity, and checks what reaches the script. The provider test clears the static
 * registries and WxTool state by reflection and runs ChannelSDK.onCreate. It checks that lookups
 * throw until consent has run.
 */
package com.jay.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.JsbBridge;
import com.jay.official.login.WechatAuthAdapter;
import com.jay.official.login.WxTool;
import com.jay.official.pays.AliPayProvider;
import com.jay.official.pays.WxPayProvider;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xyz.base.channel.Channel;
import com.xyz.base.channel.ChannelSDK;
import com.xyz.cnChess.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat login through the channel layer, autologin, and the providers that consent brings. */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoginTest {

    /**
     * Each script message as the action, a space and the data.
     */
    private final List<String> toScript = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // Removes the listener so the bridge stops writing into this test's list after it ends.
        JsbBridge.setScriptListener(null);
    }

    @Test
    public void wxloginSendsAuthToWeChatAndOnlyItsCodeReachesScript() throws Exception {
        ChannelHost.installWeChat();
        ChannelHost.startGameAfterConsent((act, data) -> toScript.add(act + " " + data));

        JsbBridge.sendToNative("wxlogin", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        // Rebuilds the auth request from the extras sent to WeChat to check its scope and state.
        SendAuth.Req req = new SendAuth.Req(ChannelHost.sentToWeChat());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wechat_sdk_cnchess", req.state);

        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "code-42";
        WXEntryActivity entry = ChannelHost.answerFromWeChat(granted, WXEntryActivity.class);
        assertTrue(entry.isFinishing());
        // On success only the code reaches the script, inside extra as escaped JSON, while openid,
        // unionid, nickName and avatar are empty.
        assertEquals(Collections.singletonList("unionLogin {\"openid\":\"\",\"unionid\":\"\",\"nickName\":\"\","
                + "\"avatar\":\"\",\"extra\":\"{\\\"wxCode\\\":\\\"code-42\\\"}\"}"), toScript);

        toScript.clear();
        JsbBridge.sendToNative("wxlogin", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        denied.code = "code-43";
        assertTrue(ChannelHost.answerFromWeChat(denied, WXEntryActivity.class).isFinishing());
        // A denied answer still finishes the entry activity but sends nothing to the script.
        assertEquals("[]", toScript.toString());

        // OfficialSDK.autoLogin is empty: the action is taken quietly
        JsbBridge.sendToNative("autologin", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", toScript.toString());
    }

    @Test
    public void weChatAndAlipayProvidersComeWithConsent() throws Exception {
        // a new process: nothing left registered by earlier tests in this JVM
        ((Map<?, ?>) staticField(ProviderRegistry.class, "authProviders").get(null)).clear();
        ((Map<?, ?>) staticField(ProviderRegistry.class, "payProviders").get(null)).clear();
        // Resets WxTool's registration flag and API, so the checks below see the state before any
        // registration.
        staticField(WxTool.class, "registered").setBoolean(null, false);
        staticField(WxTool.class, "api").set(null, null);
        // the channel proxies' start, as the Application runs it, before consent
        ChannelSDK.INSTANCE.onCreate(RuntimeEnvironment.getApplication());

        // Before consent, each of the three provider lookups and requireApi throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ProviderRegistry.INSTANCE.getAuthProvider(Channel.WECHAT));
        assertThrows(IllegalStateException.class, () -> ProviderRegistry.INSTANCE.getPayProvider(Channel.WECHAT));
        assertThrows(IllegalStateException.class, () -> ProviderRegistry.INSTANCE.getPayProvider(Channel.ALIPAY));
        assertThrows(IllegalStateException.class, WxTool.INSTANCE::requireApi);

        ChannelHost.startGameAfterConsent((act, data) -> toScript.add(act + " " + data));

        // After consent, the WeChat auth adapter, both pay providers and the WeChat API are all
        // present.
        assertTrue(ProviderRegistry.INSTANCE.getAuthProvider(Channel.WECHAT) instanceof WechatAuthAdapter);
        assertTrue((Object) ProviderRegistry.INSTANCE.getPayProvider(Channel.WECHAT) instanceof WxPayProvider);
        assertTrue((Object) ProviderRegistry.INSTANCE.getPayProvider(Channel.ALIPAY) instanceof AliPayProvider);
        assertNotNull(WxTool.INSTANCE.requireApi());
    }

    /**
     * Opens a private static field by name; getDeclaredField finds only fields declared on owner
     * itself, not inherited ones.
     */
    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}

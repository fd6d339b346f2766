/*
 * Links Java code to the Cocos script side through JsbBridge. Actions sent from script are
 * dispatched by name to protocol handlers kept in a static map. Login, pay and logout events from
 * GlobalEventBus become strings and are sent back with sendToScript. Creating the singleton
 * subscribes to the bus, but script actions reach no handler until init installs the JsbBridge
 * callback and registers the protocols. The activity passed to init is also read by other classes,
 * such as AdBannerManager.
 */
package app;

import android.app.Activity;

import com.cocos.lib.JsbBridge;
import com.jay.base.event.GlobalEventBus;
import com.jay.cocos.event.LogoutEvent;
import com.jay.cocos.pay.PayResult;
import com.jay.cocos.protocol.ShareImageProtocol;
import com.jay.cocos.protocol.ActivityLogProtocol;
import com.jay.cocos.protocol.AlertProtocol;
import com.jay.cocos.protocol.AndroidPayProtocol;
import com.jay.cocos.protocol.AutoLoginProtocol;
import com.jay.cocos.protocol.BannerAdProtocol;
import com.jay.cocos.protocol.BaseProtocol;
import com.jay.cocos.protocol.OpenWebProtocol;
import com.jay.cocos.protocol.ForceUpdateVersionProtocol;
import com.jay.cocos.protocol.UnionPayParamProtocol;
import com.jay.cocos.protocol.UnionPayProtocol;
import com.jay.cocos.protocol.VibrateProtocol;
import com.jay.cocos.protocol.WxAppInstalledProtocol;
import com.jay.cocos.protocol.WxLoginProtocol;
import com.jay.cocos.protocol.RewardVideoAdProtocol;
import com.jay.cocos.protocol.InterstitialAdProtocol;
import com.jay.cocos.protocol.HideBannerAdProtocol;
import com.jay.cocos.protocol.LogoutProtocol;
import com.jay.cocos.protocol.UserInfoProtocol;
import com.jay.cocos.protocol.AntiAddictionProtocol;
import com.jay.cocos.protocol.RealNameAuthProtocol;
import com.jay.cocos.protocol.ShowLoadingProtocol;
import com.jay.cocos.protocol.HideLoadingProtocol;
import com.jay.cocos.protocol.EmulatorCheckProtocol;
import com.jay.cocos.protocol.DeviceInfoProtocol;
import com.jay.cocos.protocol.PollingControlProtocol;
import com.jay.cocos.protocol.ChannelInfoProtocol;
import com.jay.cocos.protocol.OaidProtocol;

import java.util.HashMap;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONException;
import org.json.JSONObject;

import assets.MainHandler;
import kotlin.jvm.functions.Function1;
import logging.Logger;
import login.UnionLoginInfo;

public class CocosBridge {
    /**
     * Maps an action name to its handler. A later registration under the same name replaces the
     * earlier one, and an action with no entry is ignored.
     */
    private static HashMap<String, ScriptCallback> callbacks = new HashMap<>();
    private static CocosBridge instance;
    /**
     * Stays null until init runs. Callers such as AdBannerManager use it to find views and to show
     * ads.
     */
    public Activity activity;
    private CoroutineScope scope;

    private CocosBridge() {
        registerEventListeners();
    }

    public static CocosBridge getInstance() {
        // The lock is taken only while no instance exists. The inner check stops a second thread
        // that waited on the lock from constructing again.
        if (instance == null) {
            synchronized (CocosBridge.class) {
                if (instance == null) {
                    instance = new CocosBridge();
                }
            }
        }
        return instance;
    }

    /**
     * The map key is the name the protocol itself reports, so two protocols reporting the same
     * name keep only the later one.
     */
    private void registerProtocol(BaseProtocol protocol) {
        callbacks.put(protocol.getProtocolName(), protocol);
    }

    private void registerEventListeners() {
        GlobalEventBus.subscribe(UnionLoginInfo.class, new Function1<UnionLoginInfo, Unit>() {
            @Override
            public Unit invoke(UnionLoginInfo info) {
                // Each field is put under the key shown. A put that throws is ignored, and the
                // object is still sent with the keys added before it.
                JSONObject object = new JSONObject();
                try {
                    object.put("openid", info.getOpenId());
                    object.put("unionid", info.getUnionId());
                    object.put("nickName", info.getNickName());
                    object.put("avatar", info.getAvatar());
                    object.put("extra", info.getExtra());
                } catch (Exception e) {
                }
                sendToScript("unionLogin", object.toString());
                return null;
            }
        });

        GlobalEventBus.subscribe(PayResult.class, new Function1<PayResult, Unit>() {
            @Override
            public Unit invoke(PayResult result) {
                // The script receives a string such as {"code":…,"msg":…} under the "unionPay"
                // action.
                JSONObject object = new JSONObject();
                try {
                    object.put("code", result.getCode());
                    object.put("msg", result.getMsg());
                } catch (Exception e) {
                }
                sendToScript("unionPay", object.toString());
                return null;
            }
        });

        GlobalEventBus.subscribe(LogoutEvent.class, new Function1<LogoutEvent, Unit>() {
            @Override
            public Unit invoke(LogoutEvent event) {
                // Unlike the login and pay events, which send on whatever thread the bus delivers
                // them, the logout message is sent from MainHandler, with null data.
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendToScript("Libr", null);
                    }
                });
                return null;
            }
        });
    }

    /**
     * Each call to init puts new protocol objects into the static map, replacing any entries of
     * the same name.
     */
    private void registerProtocols() {
        registerProtocol(new EmulatorCheckProtocol());
        registerProtocol(new RealNameAuthProtocol());
        registerProtocol(new ChannelInfoProtocol());
        registerProtocol(new OpenWebProtocol());
        registerProtocol(new RewardVideoAdProtocol());
        registerProtocol(new HideBannerAdProtocol());
        registerProtocol(new BannerAdProtocol());
        registerProtocol(new UserInfoProtocol());
        registerProtocol(new InterstitialAdProtocol());
        registerProtocol(new DeviceInfoProtocol());
        registerProtocol(new ActivityLogProtocol());
        registerProtocol(new WxLoginProtocol());
        registerProtocol(new WxAppInstalledProtocol());
        registerProtocol(new ShareImageProtocol());
        registerProtocol(new HideLoadingProtocol());
        registerProtocol(new ForceUpdateVersionProtocol());
        registerProtocol(new OaidProtocol());
        registerProtocol(new UnionPayParamProtocol());
        registerProtocol(new UnionPayProtocol());
        registerProtocol(new VibrateProtocol());
        registerProtocol(new ShowLoadingProtocol());
        registerProtocol(new AutoLoginProtocol());
        registerProtocol(new AlertProtocol());
        registerProtocol(new AndroidPayProtocol());
        registerProtocol(new AntiAddictionProtocol());
        registerProtocol(new PollingControlProtocol());
        registerProtocol(new LogoutProtocol());
    }

    /**
     * Every outgoing message is logged with its action and data before it is handed to JsbBridge.
     */
    public void sendToScript(String act, String data) {
        Logger.d("dispatchEventToCocos -> " + act + "   |   " + data);
        JsbBridge.sendToScript(act, data);
    }

    public CoroutineScope getScope() {
        return scope;
    }

    /**
     * The activity and scope are stored before the protocols are registered and the callback is
     * installed, so a handler that runs can read them.
     */
    public void init(Activity activity, CoroutineScope scope) {
        this.activity = activity;
        this.scope = scope;
        registerProtocols();
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String act, String data) throws JSONException {
                Logger.d("onScript: %s | %s", act, data);
                ScriptCallback callback = callbacks.get(act);
                if (callback != null) {
                    callback.handle(data);
                }
            }
        });
    }

    /**
     * Each BaseProtocol is stored in the map as one of these, so its handle method receives the
     * raw data string for its action.
     */
    public interface ScriptCallback {
        void handle(String data) throws JSONException;
    }
}

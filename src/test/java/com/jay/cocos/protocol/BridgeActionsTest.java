/*
 * Sends each of the script's own actions through JsbBridge.sendToNative on a running AppActivity
 * and checks the replies collected by the script listener, along with dialogs, vibration, stored
 * values and server traffic. startGameScreen clears the account, builds the screen and only then
 * sets the listener, so replies come only from the test's own calls. Tests that need the network
 * call startServer, which creates a MockWebServer and hands it to GameServer; tearDown shuts it
 * down if one was started and clears the listener and account again. Many actions reply at once,
 * but those posted to the main looper only reach the list after idle().
 */
package com.jay.cocos.protocol;

import static com.jay.http.GameServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.os.vibrator.StepSegment;
import android.view.View;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;
import com.jay.base.storage.StorageFacade;
import com.jay.cocos.R;
import com.jay.cocos.view.dialog.WProgressDialogWithNoBg;
import com.jay.http.GameServer;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.business.socket.manager.XMWebSocketManager;
import com.xyz.base.channel.ChannelSDK;
import com.xyz.base.channel.pay.PayResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import account.Account;
import app.UserInfoProvider;
import channel.ChannelLoginInfo;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The script bridge's own actions, each sent through JsbBridge's script entry on the running game
 * screen, with what reaches the script collected.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeActionsTest {
    private final List<String> toScript = new ArrayList<>();
    private AppActivity activity;
    private MockWebServer server;

    @Before
    public void startGameScreen() {
        Account.INSTANCE.setAccid("");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The listener is set after setup, so nothing the screen sends while starting up is
        // collected.
        JsbBridge.setScriptListener((act, data) -> toScript.add(act + " " + data));
    }

    @After
    public void tearDown() throws Exception {
        JsbBridge.setScriptListener(null);
        Account.INSTANCE.setAccid("");
        // Only tests that called startServer have a server to shut down.
        if (server != null) {
            server.shutdown();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startServer() throws Exception {
        server = new MockWebServer();
        GameServer.start(server);
    }

    @Test
    public void alertShowsMessageWithOnlyConfirmWhichRepliesAndCloses() throws Exception {
        // The alert is posted, so idle() runs it before the dialog is looked up.
        JsbBridge.sendToNative("alert", "{\"message\":\"M\"}");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("M", ((TextView) dialog.findViewById(R.id.p)).getText().toString());
        // View n is gone and view h invisible, leaving only view o to close the dialog; the dialog
        // also ignores cancel.
        assertEquals(View.GONE, dialog.findViewById(R.id.n).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.h).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        // Nothing reaches the script until view o is clicked; the click then replies status "0"
        // and dismisses the dialog.
        assertTrue(toScript.isEmpty());

        dialog.findViewById(R.id.o).performClick();
        idle();
        assertEquals("[alert {\"status\":\"0\"}]", toScript.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showVibrateRunsThePulseOfEachLevel() throws Exception {
        // Level "9" runs the same pulse as level "1", and levels 2 and 3 run longer and stronger
        // ones.
        assertEquals("30 50", vibrate("1"));
        assertEquals("30 50", vibrate("9"));
        assertEquals("60 150", vibrate("2"));
        assertEquals("100 255", vibrate("3"));
    }

    /** The one pulse that showVibrate runs, as "duration amplitude". */
    @SuppressWarnings("unchecked")
    private String vibrate(String level) throws Exception {
        // ShadowVibrator keeps its recorded segments statically, so they are reset before each
        // level.
        ShadowVibrator.reset();
        JsbBridge.sendToNative("showVibrate", "{\"leavl\":\"" + level + "\"}");
        // The recorded segments are a private static list in ShadowVibrator, read by reflection.
        Field segments = ShadowVibrator.class.getDeclaredField("vibrationEffectSegments");
        segments.setAccessible(true);
        List<Object> list = (List<Object>) segments.get(null);
        // Exactly one step segment must be recorded, and its duration must match what the vibrator
        // reports.
        assertEquals(1, list.size());
        StepSegment step = (StepSegment) list.get(0);
        assertEquals(step.getDuration(), shadowOf(vibrator()).getMilliseconds());
        // Amplitude is a fraction from 0 to 1 and is scaled back to 0-255, e.g. level 2 yields 60
        // ms at 150 and level 3 yields 100 ms at 255.
        return step.getDuration() + " " + Math.round(step.getAmplitude() * 255);
    }

    /**
     * The vibrator is taken from VibratorManager, the service available from API 31.
     */
    private Vibrator vibrator() {
        return ((VibratorManager) activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE))
                .getDefaultVibrator();
    }

    @Test
    public void isWXAppInstalledRepliesNotInstalled() throws Exception {
        JsbBridge.sendToNative("isWXAppInstalled", "{}");
        assertEquals("[isWXAppInstalled {\"isInstallWx\":\"0\"}]", toScript.toString());
    }

    @Test
    public void unionPayParamRepliesExtraInfoOrEmptyObjectWithoutPayAbility() throws Exception {
        JsbBridge.sendToNative("unionPayParam", "{}");
        // With the pay ability in place the reply's data is an empty string, shown as nothing
        // after the action name.
        assertEquals("[unionPayParam ]", toScript.toString());

        // A core without a pay ability leaves ChannelSDK's payAbility null.
        Field pay = ChannelSDK.class.getDeclaredField("payAbility");
        pay.setAccessible(true);
        // ChannelSDK is a shared singleton, so the original ability is kept and put back in
        // finally even if the call throws.
        Object official = pay.get(ChannelSDK.INSTANCE);
        pay.set(ChannelSDK.INSTANCE, null);
        try {
            JsbBridge.sendToNative("unionPayParam", "{}");
        } finally {
            pay.set(ChannelSDK.INSTANCE, official);
        }
        // With payAbility null the second reply is "{}" rather than empty.
        assertEquals("[unionPayParam , unionPayParam {}]", toScript.toString());
    }

    @Test
    public void activityLogSendsActivityLogWithPageEntryType() throws Exception {
        startServer();
        JsbBridge.sendToNative("activityLog",
                "{\"type\":\"T\",\"actentryid\":\"E\",\"subactid\":\"S\"}");
        // The request is made off the test thread, so takeRequest waits up to 10 seconds and
        // returns null if none arrives.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        assertEquals("/log/activity", request.getPath());
        // The body is gzip-compressed JSON; type, actentryid and subactid come back as sent, and
        // entrytype is added as "page".
        JSONObject log = new JSONObject(new String(
                new GZIPInputStream(request.getBody().inputStream()).readAllBytes(), "UTF-8"));
        assertEquals("T", log.getString("type"));
        assertEquals("E", log.getString("actentryid"));
        assertEquals("S", log.getString("subactid"));
        assertEquals("page", log.getString("entrytype"));
    }

    @Test
    public void userInfoIsStoredAndReadBackByUserInfoProvider() throws Exception {
        JsbBridge.sendToNative("userInfo", "{\"accid\":\"A1\",\"token\":\"T1\",\"roleId\":\"\"}");
        // userInfo stores the received fields as a JSON string under key_user_info in
        // StorageFacade.
        JSONObject stored = new JSONObject(StorageFacade.INSTANCE.getValue("key_user_info", ""));
        assertEquals("A1", stored.getString("accid"));
        assertEquals("T1", stored.getString("token"));
        assertEquals("", stored.getString("roleId"));
        assertEquals("A1", Account.INSTANCE.getAccid());

        UserInfoProvider provider = new UserInfoProvider();
        Map<String, String> expected = new HashMap<>();
        expected.put("accid", "A1");
        expected.put("token", "T1");
        // The provider's map holds only accid and token; roleId, sent empty, is not in it.
        assertEquals(expected, provider.getExtraUserInfoMap());
        assertEquals("A1", provider.getAccid());
    }

    @Test
    public void showLoadingShowsMessageAndHideLoadingClosesIt() throws Exception {
        JsbBridge.sendToNative("showLoading", "{\"message\":\"M\"}");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WProgressDialogWithNoBg);
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity itself, so its base context is compared with the
        // activity.
        assertEquals(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        TextView message = dialog.findViewById(R.id.u);
        assertEquals("M", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());

        // hideLoading is sent with null data and still closes the dialog.
        JsbBridge.sendToNative("hideLoading", null);
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void channelInfoAndDeviceInfoReply() throws Exception {
        JsbBridge.sendToNative("channelInfo", "{}");
        // channelInfo replies at once with the channel, testMode and enabled values.
        assertEquals("[channelInfo {\"channel\":\"official\",\"testMode\":true,\"enabled\":false}]",
                toScript.toString());

        toScript.clear();
        JsbBridge.sendToNative("deviceInfo", "{}");
        assertEquals(1, toScript.size());
        // The action name and space are stripped so the rest parses as the JSON data.
        JSONObject info = new JSONObject(toScript.get(0).replaceFirst("^deviceInfo ", ""));
        assertEquals("official", info.getString("appqid"));
        // deviceInfo's reply must equal XMParam's common parameter map written out as JSON.
        assertEquals(new JSONObject(XMParam.getAppCommonParamMap()).toString(), info.toString());
    }

    @Test
    public void logoutClosesAntiAddictionConnectionAndPostsLibr() throws Exception {
        startServer();
        List<String> atServer = new CopyOnWriteArrayList<>();
        WebSocketListener socket = new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                atServer.add(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                atServer.add("closing " + code);
                webSocket.close(1000, null);
            }
        };
        // The dispatcher answers the socket-address path with the mock server's /ws URL, its http
        // scheme turned into ws, and upgrades every other request to the WebSocket above.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/anti-addiction/socket-address")) {
                    return new MockResponse().setBody(
                            "{\"data\":\"" + server.url("/ws").toString().replace("http", "ws") + "\"}");
                }
                return new MockResponse().withWebSocketUpgrade(socket);
            }
        });
        // userInfo gives the account an id before antiAddiction connects.
        JsbBridge.sendToNative("userInfo", "{\"accid\":\"A1\"}");
        JsbBridge.sendToNative("antiAddiction", "{}");
        // The connection counts as up once the server has received a message containing "10005";
        // the manager then reports state 2.
        await(() -> atServer.toString().contains("10005"));
        assertEquals(2, XMWebSocketManager.getInstance().getSocketState("anti_addiction"));

        JsbBridge.sendToNative("logout", "{}");
        // logout sets the socket state to 0 before returning, but the Libr message to the script
        // is posted and only arrives after idle().
        assertEquals(0, XMWebSocketManager.getInstance().getSocketState("anti_addiction"));
        assertTrue(toScript.isEmpty());
        idle();
        assertEquals("[Libr null]", toScript.toString());
        // The server's listener answers the close with code 1000, and the test waits for that
        // exchange to finish.
        await(() -> atServer.contains("closing 1000"));
    }

    @Test
    public void unknownActionIsDroppedAndBadOrNullDataIsAnEmptyObject() throws Exception {
        // An unknown action gets no reply and opens no dialog.
        JsbBridge.sendToNative("noSuchAction", "{\"message\":\"M\"}");
        idle();
        assertTrue(toScript.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        // An empty object still reaches showVibrate, which runs its default pulse.
        ShadowVibrator.reset();
        // Text that isn't JSON is read as an empty object, so showVibrate still runs its 30 ms
        // default pulse; null data below behaves the same.
        JsbBridge.sendToNative("showVibrate", "not json");
        assertEquals(30, shadowOf(vibrator()).getMilliseconds());
        ShadowVibrator.reset();
        JsbBridge.sendToNative("showVibrate", null);
        assertEquals(30, shadowOf(vibrator()).getMilliseconds());
    }

    @Test
    public void channelResultsReachScriptAsUnionLoginAndUnionPay() throws Exception {
        // The login info's five constructor values come back as openid, unionid, nickName, avatar
        // and extra, in that order.
        ChannelSDK.INSTANCE.onLoginResult(new ChannelLoginInfo("O", "U", "N", "H", "{\"wxCode\":\"C\"}"));
        ChannelSDK.INSTANCE.onPayResult(new PayResult("2", "canceled"));
        assertEquals(2, toScript.size());
        JSONObject login = new JSONObject(toScript.get(0).replaceFirst("^unionLogin ", ""));
        assertEquals("O", login.getString("openid"));
        assertEquals("U", login.getString("unionid"));
        assertEquals("N", login.getString("nickName"));
        assertEquals("H", login.getString("avatar"));
        assertEquals("{\"wxCode\":\"C\"}", login.getString("extra"));
        // The pay result code "2", given as a string, reaches the script as the number 2.
        assertEquals("unionPay {\"code\":2,\"msg\":\"canceled\"}", toScript.get(1));
    }
}

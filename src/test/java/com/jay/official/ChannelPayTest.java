/*
 * Tests the payment actions androidPay and unionPay, which run from the script through the channel
 * layer to WeChat or Alipay, with the game started after consent. Without WeChat installed, a
 * WeChat payment answers the script at once with NO_WECHAT. With WeChat installed, the PayReq
 * rebuilt from the extras sent to WeChat must carry the script's values. WeChat's answer, replayed
 * through WXPayEntryActivity, becomes success or failure for the script. The type field picks the
 * route: 1 is WeChat, 2 is Alipay, and 3 is an item paid through WeChat.
 */
package com.jay.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.JsbBridge;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.xyz.cnChess.wxapi.WXPayEntryActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** androidPay and unionPay through the channel layer; WeChat and Alipay are not installed and answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {

    /**
     * Script message expected whenever a WeChat payment is tried without WeChat installed: code 1
     * with the not-installed text.
     */
    private static final String NO_WECHAT = "unionPay {\"code\":1,\"msg\":\"您尚未安装微信客户端\"}";
    /**
     * Item shared by unionPay and androidPay type 3; price and num are JSON numbers, the rest are
     * strings.
     */
    private static final String ITEM = "{\"id\":\"order-7\",\"name\":\"coins\",\"desc\":\"60 coins\",\"price\":6,"
            + "\"num\":1,\"unit\":\"pack\"}";
    /**
     * Order in the shape androidPay type 1 takes; each string field is later compared with the
     * PayReq the SDK sends.
     */
    private static final String WX_ORDER = "{\"type\":\"1\",\"partnerId\":\"1900000109\",\"prepayId\":\"wx201410272009395522657a690389285100\","
            + "\"packageValue\":\"Sign=WXPay\",\"nonceStr\":\"5K8264ILTKCH16CQ\",\"timeStamp\":\"1412000000\","
            + "\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\",\"event\":\"buy\"}";

    private final List<String> toScript = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        JsbBridge.setScriptListener(null);
    }

    @Test
    public void androidPayType1IsWeChatPayWithTheScriptsValues() throws Exception {
        ChannelHost.startGameAfterConsent((act, data) -> toScript.add(act + " " + data));

        JsbBridge.sendToNative("androidPay", WX_ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        // Without WeChat the action fails at once with exactly one message.
        assertEquals(Collections.singletonList(NO_WECHAT), toScript);

        // with WeChat there, the request it gets carries the script's values
        ChannelHost.installWeChat();
        toScript.clear();
        JsbBridge.sendToNative("androidPay", WX_ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        PayReq req = new PayReq();
        req.fromBundle(ChannelHost.sentToWeChat());
        assertEquals("1900000109", req.partnerId);
        assertEquals("wx201410272009395522657a690389285100", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("5K8264ILTKCH16CQ", req.nonceStr);
        assertEquals("1412000000", req.timeStamp);
        assertEquals("C380BEC2BFD727A4B6845133519F3AD6", req.sign);
        // Once the request has reached WeChat, nothing goes to the script until WeChat answers.
        assertEquals("[]", toScript.toString());
    }

    /** androidPay type 1 goes to the installed WeChat, which answers with errCode. */
    private static WXPayEntryActivity weChatPayAnsweredWith(int errCode) throws Exception {
        JsbBridge.sendToNative("androidPay", WX_ORDER);
        shadowOf(Looper.getMainLooper()).idle();
        // Consumes the intent sent to WeChat, so the queue holds only the reply that
        // answerFromWeChat then starts.
        ChannelHost.sentToWeChat();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return ChannelHost.answerFromWeChat(resp, WXPayEntryActivity.class);
    }

    @Test
    public void weChatsPayAnswerReachesTheScript() throws Exception {
        ChannelHost.startGameAfterConsent((act, data) -> toScript.add(act + " " + data));
        ChannelHost.installWeChat();

        assertTrue(weChatPayAnsweredWith(BaseResp.ErrCode.ERR_OK).isFinishing());
        // ERR_OK becomes code 0 with the success text; a user cancel becomes code 1, failure.
        assertEquals(Collections.singletonList("unionPay {\"code\":0,\"msg\":\"支付成功\"}"), toScript);

        toScript.clear();
        assertTrue(weChatPayAnsweredWith(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertEquals(Collections.singletonList("unionPay {\"code\":1,\"msg\":\"支付失败\"}"), toScript);
    }

    @Test
    public void androidPayType2IsAlipayAndItsUnpaidAnswerIsFailure() throws Exception {
        ChannelHost.startGameAfterConsent((act, data) -> toScript.add(act + " " + data));

        // Alipay's SDK answers resultStatus 5000 at once here (its guard against a second request within
        // 3 s of the device's start), without going to the network
        JsbBridge.sendToNative("androidPay", "{\"type\":\"2\",\"payContent\":\"app_id=2021000000000000&biz_content="
                + "%7B%22out_trade_no%22%3A%22order-7%22%7D&method=alipay.trade.app.pay&sign=abc\"}");
        // Polls for up to 20 s, idling the main looper each round, because the Alipay answer can
        // come later than the send.
        long deadline = System.currentTimeMillis() + 20_000;
        while (toScript.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The unpaid resultStatus answer reaches the script as code 1, failure.
        assertEquals(Collections.singletonList("unionPay {\"code\":1,\"msg\":\"支付失败\"}"), toScript);
    }

    @Test
    public void itemPaysGoThroughWeChat() throws Exception {
        ChannelHost.startGameAfterConsent((act, data) -> toScript.add(act + " " + data));

        // unionPay with an item, and androidPay type 3 with the same item, both go to WeChat, so
        // each fails here with NO_WECHAT.
        JsbBridge.sendToNative("unionPay", "{\"item\":" + ITEM + "}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(NO_WECHAT), toScript);

        toScript.clear();
        JsbBridge.sendToNative("androidPay", "{\"type\":\"3\",\"event\":\"buy\",\"item\":" + ITEM + "}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(NO_WECHAT), toScript);
    }
}

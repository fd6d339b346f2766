/*
 * Keeps one anti_addiction WebSocket session open for the logged-in account. It fetches the socket
 * address, connects, and sends a login message built from the app's common parameters. Once the
 * server answers valid, it starts a 5-second heartbeat and a 10-second playtime report, and hands
 * report and real-name replies to callbacks on the UI thread. All timers are messages on one
 * main-looper handler, and closeSocket clears every one of them. closeReason controls
 * reconnection: only IDLE lets closes, failures and retries reconnect, while LOGOUT also blocks
 * foreground reconnects until onLogin. Real-name checks are sent at once when connected, or after
 * the next valid login otherwise, and each has a 15-second timeout.
 */
package com.xm.xmantiaddiction.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xm.xmantiaddiction.bean.AntiAddictionMsg;
import com.xm.xmantiaddiction.bean.CloseReason;
import com.xm.xmantiaddiction.interfaces.IAntiAddictionCallback;
import com.xm.xmantiaddiction.interfaces.IAuthenticationCallback;
import com.xm.xmantiaddiction.interfaces.IRealNameAuthenticationCallback;
import com.xm.xmantiaddiction.model.AntiAddictionModel;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMActivityLifecycleMonitor;
import com.xm.xmcommon.base.XMParamFade;
import com.xm.xmcommon.business.socket.interfaces.IXMWebSocketListener;
import com.xm.xmcommon.business.socket.manager.XMWebSocketManager;
import com.xm.xmcommon.util.XMAppHandlerUtil;
import com.xm.xmcommon.util.XMStringUtil;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 长连接管理类
 */
public class XMAntiAddictionSocketManager {
    /**
     * One-shot listeners run on the UI thread after each valid login reply. Copy-on-write
     * iteration lets a listener unregister itself inside that loop.
     */
    private final CopyOnWriteArrayList<IAuthenticationCallback> callbackList;
    /**
     * Holds the id of the one real-name request still awaited. Replies, the deferred send and the
     * timeout all check or remove ids here.
     */
    private final CopyOnWriteArrayList<String> messageIdList;
    private IAntiAddictionCallback antiAddictionCallback;
    private IRealNameAuthenticationCallback realNameAuthenticationCallback;

    /**
     * 心跳超时次数
     */
    private int heartCount = 1;
    /**
     * 正在获取连接地址
     */
    private boolean loadingSocketUrl;

    private static final int DELAY_GET_SOCKET_URL = 5 * 1000;
    private static final int DELAY_HEART = 5 * 1000;
    private static final int DELAY_LOGIN_NO_RESPONSE = 15 * 1000;
    private static final int DELAY_ACT_REPORT = 10 * 1000;
    private static final int DELAY_REAL_NAME_AUTHENTICATION_TIMEOUT = 15 * 1000;
    /**
     * Beats are ticked every 5 s. If no reply ever comes, the twelfth tick raises heartCount from
     * 12 to 13 and reconnects, about 60 s after the first beat.
     */
    private static final int HEART_MAX_TIMES = 12;


    /**
     * Each request type is answered by the next number; for example, login request 10005 is
     * answered by 10006.
     */
    private static final String SOCKET_LOGIN_REQUEST = "10005";
    private static final String SOCKET_LOGIN_RESPONSE = "10006";
    private static final String SOCKET_ACT_REPORT_REQUEST = "10007";
    private static final String SOCKET_ACT_REPORT_RESPONSE = "10008";
    private static final String SOCKET_REAL_NAME_REQUEST = "10009";
    private static final String SOCKET_REAL_NAME_RESPONSE = "10010";
    private static final String SOCKET_HEART_REQUEST = "20002";
    private static final String SOCKET_HEART_RESPONSE = "20003";


    /**
     * Message what codes for the handler below. closeSocket removes all of them together.
     */
    private static final int CODE_ACT_REPORT = 1;
    private static final int CODE_HEART = 2;
    private static final int CODE_GET_SOCKET_URL = 3;
    private static final int CODE_RECONNECT = 4;
    private static final int CODE_LOGIN_NO_RESPONSE = 5;
    private static final int CODE_REAL_NAME_AUTHENTICATION_TIME_TIMEOUT = 6;


    private static XMAntiAddictionSocketManager instance;

    public static XMAntiAddictionSocketManager getInstance() {
        if (instance == null) {
            synchronized (XMAntiAddictionSocketManager.class) {
                if (instance == null) {
                    instance = new XMAntiAddictionSocketManager();
                }
            }
        }
        return instance;
    }

    private XMAntiAddictionSocketManager() {
        callbackList = new CopyOnWriteArrayList<>();
        messageIdList = new CopyOnWriteArrayList<>();
        XMActivityLifecycleMonitor.addAppLifeCallback(appLifeCallback);
    }

    /**
     * 长连接关闭原因
     */
    private CloseReason closeReason = CloseReason.IDLE;

    /**
     * Every timer and retry runs here on the main thread. Each case removes its own kind before
     * the called method may queue it again, so at most one copy stays pending.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_ACT_REPORT:
                    // 间隔十秒上报一次用户持续时长
                    sendActReportMsg(false);
                    break;
                case CODE_GET_SOCKET_URL:
                    // 获取长连接地址失败后重试
                    mHandler.removeMessages(CODE_GET_SOCKET_URL);
                    prepareToConnectSocket();
                    break;
                case CODE_RECONNECT:
                    // 定时重连
                    mHandler.removeMessages(CODE_RECONNECT);
                    prepareToConnectSocket();
                    break;
                case CODE_HEART:
                    // 心跳检测
                    mHandler.removeMessages(CODE_HEART);
                    // Each tick counts one more unanswered beat; each heartbeat reply lowers the
                    // count in onMessage.
                    heartCount++;
                    if (heartCount <= HEART_MAX_TIMES) {
                        sendHeartMsg();
                    } else {
                        // Too many unanswered beats. Fetching a fresh address first closes this
                        // socket and clears the handler, which stops the heartbeat.
                        prepareToConnectSocket();
                    }
                    break;
                case CODE_LOGIN_NO_RESPONSE:
                    // No valid login reply within 15 s, so the session restarts from a fresh
                    // address.
                    mHandler.removeMessages(CODE_LOGIN_NO_RESPONSE);
                    mHandler.removeMessages(CODE_GET_SOCKET_URL);
                    prepareToConnectSocket();
                    mHandler.removeMessages(CODE_RECONNECT);
                    prepareToConnectSocket();
                    break;
                case CODE_REAL_NAME_AUTHENTICATION_TIME_TIMEOUT:
                    // msg.obj carries the request id set in realNameAuthentication. Removing it
                    // here makes handleMsgObject ignore a reply that arrives after the timeout.
                    Object obj = msg.obj;
                    if (obj instanceof String) {
                        String messageId = (String) obj;
                        messageIdList.remove(messageId);
                    }
                    if (realNameAuthenticationCallback != null) {
                        realNameAuthenticationCallback.onError();
                    }
                    break;
            }
        }
    };

    //建立链接
    public void onLogin(IAntiAddictionCallback callback) {
        // Replaces any earlier listener. Report and login status messages go to it from
        // handleMsgObject.
        this.antiAddictionCallback = callback;
        // Reconnects are wanted again, also when prepareToConnectSocket returns early on an empty
        // account id or a pending fetch, whose address is then used.
        closeReason = CloseReason.IDLE;
        prepareToConnectSocket();
    }

    //关闭链接
    public void onLogout() {
        // Drops pending real-name ids and deferred sends. LOGOUT then stops reconnects from
        // closes, failures and foreground switches until onLogin resets the reason.
        messageIdList.clear();
        callbackList.clear();
        closeSocket(CloseReason.LOGOUT);
    }

    private XMActivityLifecycleMonitor.AppLifeCallback appLifeCallback = new XMActivityLifecycleMonitor.AppLifeCallback() {
        @Override
        public void tryTriggerAppForeground() {

        }

        @Override
        public void onAppForeground(Activity activity) {
            // Only an explicit logout stops the socket from reopening when the app returns to the
            // foreground.
            if (closeReason != CloseReason.LOGOUT) {
                prepareToConnectSocket();
            }
        }

        @Override
        public void onAppBackground(Activity activity) {
            if (closeReason != CloseReason.LOGOUT) {
                // Closing with ON_APP_BACKGROUND stops close and failure callbacks from
                // reconnecting, and clears all timers while the app is in the background.
                closeSocket(CloseReason.ON_APP_BACKGROUND);
            }
        }
    };

    //向服务器发送机器码等信息告诉我我是谁
    private void sendLoginMsg() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", SOCKET_LOGIN_REQUEST);
            JSONObject data = new JSONObject();
            Map<String, String> commonParamsMap = XMParam.getAppCommonParamMap();
            // platformId is added to the common parameter map before the copy into data. Null
            // values are written as "".
            commonParamsMap.put("platformId", XMParamFade.getCustomParams().getPlatformId());
            Set<String> keys = commonParamsMap.keySet();
            for (String key : keys) {
                String value = commonParamsMap.get(key);
                data.put(key, value == null ? "" : value);
            }
            object.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendCommonSocketMsg(object);
        // Armed after every login send. It is cancelled by a valid login reply, or by closeSocket
        // clearing the handler.
        Message reLoginMsg = mHandler.obtainMessage();
        reLoginMsg.what = CODE_LOGIN_NO_RESPONSE;
        mHandler.sendMessageDelayed(reLoginMsg, DELAY_LOGIN_NO_RESPONSE);
    }

    //心跳
    private void sendHeartMsg() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", SOCKET_HEART_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each beat queues the next tick, so the ticks, not the replies, keep the heartbeat going
        // until closeSocket clears the handler.
        sendCommonSocketMsg(object);
        Message msg = mHandler.obtainMessage();
        msg.what = CODE_HEART;
        mHandler.sendMessageDelayed(msg, DELAY_HEART);
    }

    /*游戏在线时长上报*/
    private void sendActReportMsg(boolean isFirstCall) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", SOCKET_ACT_REPORT_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first call, made right after login, only arms the timer. The first report therefore
        // goes out 10 s later, and later ones every 10 s after that.
        if (!isFirstCall) {
            sendCommonSocketMsg(object);
        }
        Message msg = mHandler.obtainMessage();
        msg.what = CODE_ACT_REPORT;
        mHandler.sendMessageDelayed(msg, DELAY_ACT_REPORT);
    }


    //手动认证
    private void sendIdentityCheckMsg(final String name, final String idNum, String messageId) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", SOCKET_REAL_NAME_REQUEST);
            JSONObject data = new JSONObject();
            data.put("name", name);
            data.put("idNum", idNum);
            // reqID echoes messageId so that handleMsgObject can match the reply to the pending
            // request.
            data.put("reqID", messageId);
            object.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendCommonSocketMsg(object);
    }

    private void sendCommonSocketMsg(JSONObject object) {
        // All traffic goes through the shared WebSocket manager under the anti_addiction channel
        // name, which connect, close and state lookups also use.
        XMWebSocketManager.getInstance().socketFlush("anti_addiction", object);
    }

    //关闭长连接
    private void closeSocket(CloseReason reason) {
        // The reason is set before closing so that the socket's close or failure callback sees it.
        // Clearing the handler stops the heartbeat, reports, retries, login watchdog and any
        // real-name timeout.
        this.closeReason = reason;
        mHandler.removeCallbacksAndMessages(null);
        XMWebSocketManager.getInstance().closeSocket("anti_addiction");
    }

    /**
     * Requires a non-empty account id and no address fetch already running. It closes the current
     * socket with IDLE before fetching. The old socket's onClosed then sees IDLE and calls back
     * in, but that call returns at once because loadingSocketUrl is already true.
     */
    public synchronized void prepareToConnectSocket() {
        if (XMStringUtil.isEmpty(XMParam.getAccid())) {
            return;
        }
        if (loadingSocketUrl) {
            return;
        }
        loadingSocketUrl = true;
        closeSocket(CloseReason.IDLE);
        printLog("\u5f00\u59cb\u83b7\u53d6\u957f\u8fde\u63a5\u5730\u5740");
        AntiAddictionModel.fetchSocketAddress(new AntiAddictionModel.Callback() {
            @Override
            public void onSuccess(String data) {
                loadingSocketUrl = false;
                printLog("\u957f\u8fde\u63a5\u5730\u5740\u83b7\u53d6\u6210\u529f");
                // A logout or background switch during the fetch leaves a non-IDLE reason, so the
                // fetched address is not used.
                if (closeReason != CloseReason.IDLE) {
                    return;
                }
                connectSocket(data);
            }

            @Override
            public void onFail() {
                loadingSocketUrl = false;
                printLog("\u957f\u8fde\u63a5\u5730\u5740\u83b7\u53d6\u5931\u8d25");
                if (closeReason != CloseReason.IDLE) {
                    return;
                }
                // The fetch failed while reconnects are still allowed, so it is retried 5 s later
                // through CODE_GET_SOCKET_URL.
                Message msg = mHandler.obtainMessage();
                msg.what = CODE_GET_SOCKET_URL;
                mHandler.sendMessageDelayed(msg, DELAY_GET_SOCKET_URL);
            }
        });
    }


    //连接长连接
    private void connectSocket(final String urlAddress) {
        printLog("\u5f00\u59cb\u8fde\u63a5\u957f\u8fde\u63a5:");
        XMWebSocketManager.getInstance().connectSocket("anti_addiction", urlAddress, new IXMWebSocketListener() {

            @Override
            public void onOpen() {
                // A new connection starts with no unanswered beats.
                heartCount = 1;
                printLog("\u8fde\u63a5\u6210\u529f:");
                sendLoginMsg();
            }

            @Override
            public void onClosed() {
                printLog("\u8fde\u63a5\u5173\u95ed:");
                // Only IDLE reconnects; LOGOUT and background closes end here.
                if (closeReason == CloseReason.IDLE) {
                    prepareToConnectSocket();
                }
            }

            @Override
            public void onFailure() {
                printLog("\u8fde\u63a5\u5931\u8d25:");
                if (closeReason == CloseReason.IDLE) {
                    prepareToConnectSocket();
                }
            }

            @Override
            public synchronized void onMessage(String text) {
                // A message that arrives after a non-IDLE close is not handled; the channel is
                // closed again with the same reason.
                if (closeReason != CloseReason.IDLE) {
                    closeSocket(closeReason);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(text);
                    String messageType = object.optString("type");
                    JSONObject data = object.optJSONObject("data");
                    if (TextUtils.equals(SOCKET_LOGIN_RESPONSE, messageType)) {
                        // An invalid or missing login reply restarts from a fresh address rather
                        // than resending login.
                        if (data != null && data.optBoolean("valid")) {
                            printLog("\u8ba4\u8bc1\u6210\u529f: = " + text);
                            //心跳
                            mHandler.removeMessages(CODE_LOGIN_NO_RESPONSE);
                            sendHeartMsg();
                            //时长上报
                            sendActReportMsg(true);
                            // The login reply's data also reaches antiAddictionCallback as a
                            // status message.
                            handleMsgObject(messageType, data);
                            XMAppHandlerUtil.runInUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Listeners queued by realNameAuthentication send their
                                    // deferred request here and then unregister themselves.
                                    for (IAuthenticationCallback callback : callbackList) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        } else {
                            prepareToConnectSocket();
                        }
                    } else if (TextUtils.equals(SOCKET_HEART_RESPONSE, messageType)) {
                        // A reply cancels one unanswered beat, keeping heartCount near 1 while the
                        // server answers.
                        heartCount--;
                        printLog("\u5fc3\u8df3: ");
                    } else if (TextUtils.equals(SOCKET_ACT_REPORT_RESPONSE, messageType)) {
                        printLog("\u7528\u6237\u884c\u4e3a\u4e0a\u62a5: = " + text);
                        handleMsgObject(messageType, data);
                    } else if (TextUtils.equals(SOCKET_REAL_NAME_RESPONSE, messageType)) {
                        printLog("\u5b9e\u540d\u8ba4\u8bc1: = " + text);
                        handleMsgObject(messageType, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Runs on the UI thread. Missing fields default to "" for strings and 0 for times. A real-name
     * reply reaches its callback only while its reqID is still pending, which means it matches the
     * latest request and its timeout has not fired. Every other type goes to
     * antiAddictionCallback.
     */
    private void handleMsgObject(final String messageType, final JSONObject jsonObject) {
        XMAppHandlerUtil.runInUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String status = jsonObject.optString("status");
                    String overTime = jsonObject.optString("overtime");
                    String reqID = jsonObject.optString("reqID");
                    long totalTime = jsonObject.optLong("totalTime");
                    long onlineTime = jsonObject.optLong("onlineTime");
                    AntiAddictionMsg msg = new AntiAddictionMsg();
                    msg.setStatus(status);
                    msg.setOverTime(overTime);
                    msg.setTotalTime(totalTime);
                    msg.setOnlineTime(onlineTime);
                    if (TextUtils.equals(SOCKET_REAL_NAME_RESPONSE, messageType)) {
                        if (messageIdList.contains(reqID)) {
                            messageIdList.remove(reqID);
                            mHandler.removeMessages(CODE_REAL_NAME_AUTHENTICATION_TIME_TIMEOUT);
                            if (realNameAuthenticationCallback != null) {
                                // Only status "5" copies the server's msg text into the result.
                                if (TextUtils.equals("5", status)) {
                                    msg.setMsg(jsonObject.optString("msg"));
                                }
                                realNameAuthenticationCallback.onSuccess(msg);
                            }
                        }
                    } else {
                        if (antiAddictionCallback != null) {
                            antiAddictionCallback.onMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Null and duplicate listeners are ignored, so the same listener never runs twice for one
     * login.
     */
    private void register(IAuthenticationCallback callback) {
        if (callback == null) {
            return;
        }
        if (!callbackList.contains(callback)) {
            callbackList.add(callback);
        }
    }


    private void unregister(IAuthenticationCallback callback) {
        if (callback == null) {
            return;
        }
        if (callbackList.contains(callback)) {
            callbackList.remove(callback);
        }
    }


    /**
     * When the socket is connected (state 2), the request is sent now. Otherwise a one-shot
     * listener sends it after the next valid login, and a connect is started first unless one is
     * already in progress (state 1). The timeout is posted last, after any closeSocket inside
     * prepareToConnectSocket has cleared the handler, so that clear cannot drop it.
     */
    public void realNameAuthentication(final String name, final String identityCardNum,
                                       IRealNameAuthenticationCallback callback) {
        this.realNameAuthenticationCallback = callback;
        // The current millisecond time serves as the request id that the reply must echo in reqID.
        final String messageId = String.valueOf(System.currentTimeMillis());
        // A new request replaces the callback and the previous request's id and timeout, so a
        // late reply to the previous request is dropped.
        messageIdList.clear();
        messageIdList.add(messageId);
        mHandler.removeMessages(CODE_REAL_NAME_AUTHENTICATION_TIME_TIMEOUT);
        Message msg = mHandler.obtainMessage();
        msg.what = CODE_REAL_NAME_AUTHENTICATION_TIME_TIMEOUT;
        msg.obj = messageId;
        int state = XMWebSocketManager.getInstance().getSocketState("anti_addiction");
        // 2: 已连接, 1: 连接中
        if (state == 2) {
            sendIdentityCheckMsg(name, identityCardNum, messageId);
        } else {
            if (state != 1) {
                prepareToConnectSocket();
            }
            register(new IAuthenticationCallback() {
                @Override
                public void onSuccess() {
                    // The send is skipped when a newer request or the timeout has removed this id.
                    // The listener unregisters either way, so it runs only once.
                    if (messageIdList.contains(messageId)) {
                        sendIdentityCheckMsg(name, identityCardNum, messageId);
                    }
                    unregister(this);
                }
            });
        }
        mHandler.sendMessageDelayed(msg, DELAY_REAL_NAME_AUTHENTICATION_TIMEOUT);
    }


    private void printLog(String msg) {

    }
}

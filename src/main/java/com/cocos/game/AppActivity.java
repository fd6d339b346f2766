/*
 * Hosts the game screen. On create it starts SDKWrapper, then ChannelSDK, then the script bridge,
 * which takes ChannelSDK's scope. It passes the other lifecycle callbacks on to SDKWrapper. A
 * static listener is installed once, when the class loads. It turns the channel's login and pay
 * results into GlobalEventBus events. In most callbacks the superclass runs first, but
 * onBackPressed and onSaveInstanceState call SDKWrapper before the superclass.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.cocos.service.SDKWrapper;
import com.jay.base.event.GlobalEventBus;
import com.jay.cocos.pay.PayResult;
import com.xyz.base.channel.ChannelSDK;

import ability.ChannelSDKListener;
import app.CocosBridge;
import channel.ChannelLoginInfo;
import login.UnionLoginInfo;

/**
 * 游戏页面：启动 SDK、渠道和脚本桥，并把生命周期转给 SDKWrapper。
 */
public class AppActivity extends CocosActivity {

    /**
     * Turns the channel's results into the bus events that CocosBridge forwards to the script.
     */
    private static final class ChannelResultForwarder implements ChannelSDKListener {
        @Override
        public void onLoginResult(ChannelLoginInfo result) {
            // Copies the five login fields into a UnionLoginInfo in the same order; its
            // subscribers run synchronously on the thread that delivered the channel result.
            GlobalEventBus.post(new UnionLoginInfo(result.getOpenId(), result.getUserId(),
                    result.getNickName(), result.getHead(), result.getExtra()));
        }

        @Override
        public void onPayResult(com.xyz.base.channel.pay.PayResult result) {
            // Rewraps the channel's pay result as the bus's PayResult, with the code boxed as an
            // Integer and the message passed unchanged.
            GlobalEventBus.post(new PayResult(Integer.valueOf(result.getCode()), result.getMsg()));
        }

        @Override
        public void onResult(int i, String msg) {
            // No bus event carries a general channel result.
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKWrapper.shared().init(this);
        // The channel scope exists only after ChannelSDK.init, and the bridge needs it.
        ChannelSDK.INSTANCE.init(this);
        CocosBridge.getInstance().init(this, ChannelSDK.INSTANCE.getScope());
    }

    // Once per process: ChannelSDK keeps every listener added, so one per game screen would
    // deliver each result again for every game screen opened before.
    static {
        ChannelSDK.INSTANCE.setChannelSDKListener(new ChannelResultForwarder());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forward follows the superclass call, so SDKWrapper sees the activity already in the
        // new state.
        SDKWrapper.shared().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.shared().onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SDKWrapper.shared().onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request code, goes on to SDKWrapper unfiltered.
        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper sees the back press before super.onBackPressed, which may finish the
        // activity.
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKWrapper.shared().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDKWrapper gets outState before the superclass writes its own state into the same
        // bundle.
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The superclass restores first, then SDKWrapper reads the same bundle.
        super.onRestoreInstanceState(savedInstanceState);
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
    }
}

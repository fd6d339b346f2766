/*
 * Contract for a channel SDK: setup through init and start, login state tracked by type and
 * channel, and pay, share and parameter queries for the game.
 */
package com.jay.cocos.channel;

import android.content.Context;
import android.graphics.Bitmap;

import com.jay.cocos.pay.GamePay;
import com.xyz.base.channel.Channel;

public interface IGameSDK {
    /**
     * Tells an explicit login apart from an automatic one; setCurrentType stores it and
     * getCurrentType reads it back.
     */
    public enum LOGINTYPE {
        LOGIN,
        AUTO_LOGIN;
    }
    public void init(Context context);
    public void start(Context context);
    public void setCurrentType(LOGINTYPE type);
    public Channel getCurrentChannel();
    public void setCurrentChannel(Channel channel);
    public LOGINTYPE getCurrentType();
    public void autoLogin();
    public void logout();
    public void login(Channel channel);
    public String getAppSubId();
    public void pay(GamePay pay);
    public void share( Bitmap thumbBitmap, String descriptionStr, String webpageUrl, String title );
    public String getPayParam();
}

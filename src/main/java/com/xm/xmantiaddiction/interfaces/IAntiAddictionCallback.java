package com.xm.xmantiaddiction.interfaces;

import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

public interface IAntiAddictionCallback {
    /**
     * Runs on the UI thread for every login and play-time report reply.
     */
    void onMessage(AntiAddictionMsg msg);
}

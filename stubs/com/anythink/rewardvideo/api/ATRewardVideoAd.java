// Stands in for the AnyThink SDK class com.anythink.rewardvideo.api.ATRewardVideoAd.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;

public class ATRewardVideoAd extends ATBaseAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        fillTestAd();
    }

    public void load(Context context) {
        fillTestAd();
    }

    // Not through load(Context): the project's override of it would count one load twice.
    private void fillTestAd() {
        fill(() -> {
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    /**
     * Fires play start, play end, reward and close at once and plays nothing, where the SDK plays
     * the video on screen.
     */
    public void show(Activity activity, String scenario) {
        ATRewardVideoListener l = listener;
        if (!ready || l == null) return;
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        l.onRewardedVideoAdPlayStart(info);
        l.onRewardedVideoAdPlayEnd(info);
        l.onReward(info);
        l.onRewardedVideoAdClosed(info);
    }
}

// Stands in for the AnyThink SDK class com.anythink.interstitial.api.ATInterstitial.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAd;

public class ATInterstitial extends ATBaseAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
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
            if (listener != null) listener.onInterstitialAdLoaded();
        });
    }

    /**
     * Fires show, video start, video end and close at once and displays nothing, where the SDK
     * shows the ad on screen.
     */
    public void show(Activity activity, String scenario) {
        ATInterstitialListener l = listener;
        if (!ready || l == null) return;
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        l.onInterstitialAdShow(info);
        l.onInterstitialAdVideoStart(info);
        l.onInterstitialAdVideoEnd(info);
        l.onInterstitialAdClose(info);
    }
}

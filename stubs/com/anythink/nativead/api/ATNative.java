// Stands in for the AnyThink SDK class com.anythink.nativead.api.ATNative.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATBaseAd;

import java.util.Map;

public class ATNative extends ATBaseAd {
    private ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public static void entryAdScenario(String placementId, String scenario) {
    }

    public void setAdListener(ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    /**
     * Fills a test ad on a main-looper post and makes no network request, unlike the SDK.
     */
    public void makeAdRequest() {
        fill(() -> {
            if (listener != null) listener.onNativeAdLoaded();
        });
    }

    public NativeAd getNativeAd() {
        if (!ready) return null;
        ready = false;
        return new NativeAd(placementId);
    }

    public NativeAd getNativeAd(String scenario) {
        return getNativeAd();
    }
}

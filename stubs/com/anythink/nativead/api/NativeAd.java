// Stands in for the AnyThink SDK class com.anythink.nativead.api.NativeAd.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private final ATAdInfo adInfo;
    private final ATNativeMaterial material = new ATNativeMaterial("Test ad", "Test ad description");
    private ATNativeEventListener listener;

    NativeAd(String placementId) {
        this.adInfo = new ATAdInfo(placementId);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    // Puts the rendered content view into the ad view.
    public void renderAdContainer(ATNativeView view, View contentView) {
        if (contentView != null && contentView.getParent() == null) view.addView(contentView);
    }

    // Binds the ad view; the test ad counts as impressed at once.
    public void prepare(ATNativeView view, ATNativePrepareExInfo info) {
        if (listener != null) listener.onAdImpressed(view, adInfo);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destory() {
        listener = null;
    }
}

/*
 * Wraps the SDK interstitial so that an actual load request reaches the SDK and is reported only
 * when no load is already running, while an AdCallback listener hears start on every load call.
 * The AdReport built in the constructor holds the unit id, placement id, custom data and any scene
 * set later, and the getters read from it. The listener has to be set through setAdListener for
 * the start callback to reach it.
 */
package ads.anythink;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

import java.util.Map;

import core.AdCallback;
import report.AdReport;
import report.AdReportManager;

public final class InterstitialAd extends ATInterstitial implements ReportHolder {
    /**
     * Built once and handed out by getReport, so every request report from this ad shares one
     * object and its scene.
     */
    private final AdReport report;
    private ATInterstitialListener listener;

    public InterstitialAd(
        final Context context,
        final String unitId,
        final String placementId,
        final Map<String , Object> customData
    ) {
        super(context, unitId);
        this.report = AdReport.create(unitId, placementId, customData);
    }

    // Tells the listener that a load was requested, also when one is already running.
    private void dispatchLoadCallback() {
        if (listener instanceof AdCallback) {
            ((AdCallback) listener).start();
        }
    }

    public String getPlacementId() {
        return report.getPlacementId();
    }

    public String getUnitId() {
        return report.getUnitId();
    }

    public boolean isAdLoading() {
        // A null status counts as not loading, so load then goes ahead with a fresh request.
        ATAdStatusInfo statusInfo = this.checkAdStatus();
        if (statusInfo == null) {
            return false;
        }

        return statusInfo.isLoading();
    }

    public void setScene(final String scene) {
        this.report.setScene(scene);
    }

    @Override
    public AdReport getReport() {
        return report;
    }

    @Override
    public void load() {
        // Two quick load calls give one SDK load and one request report, but two start callbacks.
        if (!isAdLoading()) {
            super.load();
            AdReportManager.getInstance().reportRequest(report);
        }

        dispatchLoadCallback();
    }

    @Override
    public void load(final Context context) {
        if (!isAdLoading()) {
            super.load(context);
            AdReportManager.getInstance().reportRequest(report);
        }

        dispatchLoadCallback();
    }

    @Override
    public void setAdListener(ATInterstitialListener atInterstitialListener) {
        super.setAdListener(atInterstitialListener);
        // Kept only so dispatchLoadCallback can check whether it is an AdCallback.
        this.listener = atInterstitialListener;
    }
}

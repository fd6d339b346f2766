/*
 * Wraps the SDK native loader so requests are reported as in the other formats, and draws a loaded
 * ad into a host container. showAd takes a ready ad, scene-specific when a scene is given, tears
 * down any ad shown before, inflates the ad view, and renders either as an express ad or through
 * NativeAdRenderer. It then registers for activity lifecycle callbacks so that the showing
 * activity pauses, resumes or destroys the ad. onDestroy unregisters, destroys the ad and detaches
 * and drops the view, so the next showAd inflates a new one. The inner listener reports
 * impressions and clicks.
 */
package ads.anythink;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativeView;
import com.anythink.nativead.api.NativeAd;
import com.jay.ads.R;

import java.util.Map;

import core.AdCallback;
import adview.AdShower;
import render.NativeAdRenderer;
import report.AdReport;
import report.AdReportManager;

public final class NativeFeedAd extends ATNative
        implements AdShower, ReportHolder, Application.ActivityLifecycleCallbacks {
    /**
     * Only stored here; showAd sizes rendering from the container's layout params instead.
     */
    public final float width;
    public final float height;
    private final String logTag;
    private final AdReport report;

    private NativeAd nativeAd;
    private ATNativeView nativeView;
    private View adContentView;
    private ATNativeNetworkListener networkListener;
    private ATNativeEventExListener eventListener;
    private Application application;
    /**
     * Hash of the activity given to showAd; lifecycle events act only on an activity with the same
     * hash, and 0 is the value after onDestroy.
     */
    private int activityHash;

    public NativeFeedAd(
            Context context,
            String logTag,
            String unitId,
            String placementId,
            float width,
            float height,
            Map<String , Object> customData
    ) {
        this(context, logTag, unitId, placementId, width, height, customData, null);
    }

    public NativeFeedAd(
            Context context,
            String logTag,
            String unitId,
            String placementId,
            float width,
            float height,
            Map<String , Object> customData,
            ATNativeNetworkListener atNativeNetworkListener
    ) {
        super(context, unitId, atNativeNetworkListener);
        this.logTag = logTag;
        this.width = width;
        this.height = height;
        this.report = AdReport.create(unitId, placementId, customData);
    }

    // Tells the listener that a request was made, also when one is already running.
    private void dispatchNetworkCallback() {
        if (this.networkListener instanceof AdCallback) {
            ((AdCallback) this.networkListener).start();
        }
    }

    @Override
    public boolean showAd(Activity activity, ViewGroup container, String scene) {
        // A finishing or destroyed activity cannot host the view, so the call returns false before
        // any ad is taken from the cache.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        Log.i(logTag, "feed isReady: " + checkAdStatus().isReady());
        if (! checkAdStatus().isReady()) {
            Log.e(logTag, "");
            return false;
        }

        NativeAd tNativeAd;
        // A null or empty scene fetches without a scene, any other scene uses the scene-specific
        // fetch; a null result from either returns false.
        if (TextUtils.isEmpty(scene)) {
            tNativeAd = getNativeAd();
            if (null == tNativeAd) {
                Log.e(logTag, "");
                return false;
            }
        } else {
            tNativeAd = getNativeAd(scene);
            if (null == tNativeAd) {
                Log.e(logTag, "");
                return false;
            }
        }

        // Tearing down the previous ad also nulls nativeView and unregisters the lifecycle
        // callbacks, so both are set up again below.
        if (null != nativeAd) {
            onDestroy();
        }

        nativeAd = tNativeAd;
        nativeAd.setNativeEventListener(eventListener);
        // The view is inflated only when none is held, which after any onDestroy is always the
        // case.
        if (nativeView == null) {
            nativeView = (ATNativeView) LayoutInflater.from(activity).inflate(R.layout.native_ad_view, null);
            adContentView = nativeView.findViewById(R.id.native_ad_content);
        }

        nativeView.removeAllViews();
        ATNativePrepareExInfo prepareInfo = null;
        // Attached only when it has no parent, filling the container.
        if (nativeView.getParent() == null) {
            container.addView(nativeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Replaces the listener set just above, so impression and click reports come from
        // NativeEventListener.
        nativeAd.setNativeEventListener(new NativeEventListener());
        try {
            prepareInfo = new ATNativePrepareExInfo();
            Log.i(logTag, "feed isNativeExpress: " + nativeAd.isNativeExpress() + ", " + adContentView.getLayoutParams().width + ", " + adContentView.getLayoutParams().height);
            // Express ads draw their own content, so no content view is passed; other ads have
            // their material bound into adContentView, sized by the container's layout params.
            if (nativeAd.isNativeExpress()) {
                nativeAd.renderAdContainer(nativeView, null);
            } else {
                NativeAdRenderer.render(activity, nativeAd.getAdMaterial(), adContentView, prepareInfo,
                        container.getLayoutParams().width, container.getLayoutParams().height);
                nativeAd.renderAdContainer(nativeView, adContentView);
            }
        } catch (Exception e) {
            Log.e(logTag.concat("render"), e.getMessage());
            onDestroy();
            return false;
        }

        // Records the scene entry for this placement before prepare binds the view.
        ATNative.entryAdScenario(getPlacementId(), scene);
        nativeAd.prepare(nativeView, prepareInfo);

        Log.i(logTag, "start show: " + getPlacementId() + " ---> " + scene);
        application = activity.getApplication();
        // Unregistering first keeps repeated showAd calls from registering this object twice and
        // getting every lifecycle event twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
        // Stored so that only events from this activity pause, resume or destroy the ad.
        activityHash = activity.hashCode();

        return true;
    }

    public String getPlacementId() {
        return report.getPlacementId();
    }

    public String getUnitId() {
        return report.getUnitId();
    }

    public boolean isAdLoading() {
        ATAdStatusInfo statusInfo = this.checkAdStatus();
        if (statusInfo == null) {
            return false;
        }

        return statusInfo.isLoading();
    }

    @Override
    public AdReport getReport() {
        return report;
    }

    public void pauseAd() {
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    public void resumeAd() {
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    public void setScene(final String scene) {
        this.report.setScene(scene);
    }

    @Override
    public void makeAdRequest() {
        // As with the other formats, the SDK request and its report happen only when nothing is
        // loading, while the start callback fires on every call.
        if (!isAdLoading()) {
            super.makeAdRequest();
            AdReportManager.getInstance().reportRequest(report);
        }

        dispatchNetworkCallback();
    }

    /**
     * Sends clicks and impressions, with the SDK's ad info, to the report manager; the video and
     * deeplink events are only logged.
     */
    private class NativeEventListener implements ATNativeEventExListener {
        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
            Log.i(logTag, "onAdClicked: " + view + ", " + entity);
            AdReportManager.getInstance().reportClick(report, entity);
        }

        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
            Log.i(logTag, "onAdImpressed: " + getPlacementId() + ", " + getUnitId() + ", " + view + ", " + entity);
            AdReportManager.getInstance().reportImpression(report, entity);
        }

        @Override
        public void onAdVideoEnd(ATNativeAdView view) {
            Log.i(logTag, "onAdVideoEnd: " + view);
        }

        @Override
        public void onAdVideoProgress(ATNativeAdView view, int progress) {
            Log.i(logTag, "onAdVideoProgress: " + view + ", " + progress);
        }

        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {
            Log.i(logTag, "onAdVideoStart: " + atNativeAdView);
        }

        @Override
        public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean isSuccess) {
            Log.i(logTag, "onDeeplinkCallback: " + isSuccess + ", " + atNativeAdView + ", " + atAdInfo);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The hash match means only the activity that showed the ad resumes it.
        if (activityHash == activity.hashCode()) {
            resumeAd();
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activityHash == activity.hashCode()) {
            pauseAd();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Destroying the host activity releases the ad and its view and unregisters this object.
        if (activityHash == activity.hashCode()) {
            onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        // application is null until showAd succeeds, so onDestroy can be called before any show.
        if (null != application) {
            application.unregisterActivityLifecycleCallbacks(this);
        }

        if (nativeAd != null) {
            nativeAd.destory();
        }

        nativeAd = null;
        // Detaches the view from its parent so the container no longer holds it.
        if (nativeView != null && nativeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
        }
        nativeView = null;
        adContentView = null;
        eventListener = null;
        activityHash = 0;
        application = null;
    }

    @Override
    public void setAdListener(ATNativeNetworkListener atNativeNetworkListener) {
        super.setAdListener(atNativeNetworkListener);
        // Kept only so dispatchNetworkCallback can check whether it is an AdCallback.
        this.networkListener = atNativeNetworkListener;
    }
}

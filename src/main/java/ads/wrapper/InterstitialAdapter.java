/*
 * Loads an interstitial and shows it as soon as it is ready. startLoad attaches an
 * AdSourceStatusReporter and an InterstitialListener, then calls load(). When loading succeeds,
 * the listener either reports success at once (loadOnly) or calls showAd. showAd swaps in a fresh
 * listener and shows the ad on the stored activity. That show listener reports show and click
 * events and notes when the video ends. On close it completes the callback with the rewarded flag.
 */
package ads.wrapper;

import android.content.Context;
import android.util.Log;

import ads.AdResult;
import ads.anythink.InterstitialAd;
import report.AdReportManager;
import callback.LoadCallback;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.lanshan.ads.Code;
import com.lanshan.ads.Void;
import core.AdCallback;
import util.ActivityUtil;

import java.util.Map;

class InterstitialAdapter extends BooleanAdapter<InterstitialAd> {

    public InterstitialAdapter(Context context) {
        super(context);
    }

    @Override
    void startLoad(boolean loadOnly, InterstitialAd ad, long timeout, LoadCallback callback) {
        ad.setAdSourceStatusListener(new AdSourceStatusReporter(tag, ad));
        ad.setAdListener(new InterstitialListener(ad, callback, loadOnly, timeout));
        ad.load();
    }

    void showAd(InterstitialAd ad, LoadCallback callback) {
        if (ActivityUtil.isActivityDead(activity)) {
            notifyFail(callback,
                    Code.ERROR_CONDITION_NOT_MET.code,
                    "activity not alive!");
            return;
        }

        if (ad == null) {
            notifyFail(callback,
                    Code.ERROR_CONDITION_NOT_MET.code,
                    "interstitial not ready!");
            return;
        }

        // The replacement has timeout -1, so its start() arms no timer, and loadOnly false, so the
        // close result carries false first.
        ad.setAdListener(new InterstitialListener(ad, callback, false, -1));
        Log.i(tag, "start show: " + ad.getPlacementId() + " ---> " + ad.getUnitId());
        ad.show(activity, ad.getUnitId());
    }

    @Override
    InterstitialAd buildAd(Context context, String placementId, String scene, Map<String, Object> extra) {
        return new InterstitialAd(context, placementId, scene, extra);
    }

    /**
     * Per-load state for one ad: the caller's callback, the timer, load start time and the
     * timed-out and video-ended flags; finish clears the callback, so events arriving afterwards
     * notify nothing.
     */
    private class InterstitialListener implements ATInterstitialExListener, AdCallback {

        private long timeout;
        private long startTime;
        private final InterstitialAd ad;
        private boolean rewarded = false;
        private boolean timedOut = false;
        private final boolean loadOnly;
        private TimeoutTask timeoutTask;
        private LoadCallback callback;

        public InterstitialListener(InterstitialAd ad, LoadCallback callback, boolean loadOnly, long timeout) {
            this.ad = ad;
            this.callback = callback;
            this.loadOnly = loadOnly;
            this.timeout = timeout;
        }

        /**
         * A normal finish detaches this listener and cancels the timer. A timeout finish leaves
         * both in place, because the running TimeoutTask clears itself and a late load result
         * still arrives here to be logged and detached.
         */
        private void finish(boolean timedOut) {
            if (!timedOut) {
                ad.setAdListener(null);
                cancelTimeout(timeoutTask);
            }
            this.timeoutTask = null;
            this.startTime = 0L;
            this.callback = null;
            this.rewarded = false;
        }

        @Override
        public boolean handleTimeout() {
            timedOut = true;
            Log.e(tag, "onAdRequestTimeout: to = " + timeout
                    + ", lt = " + elapsedSince(startTime)
                    + ", pi = " + ad.getPlacementId()
                    + ", si =" + ad.getUnitId());
            finish(true);
            // False lets TimeoutTask fail the caller with ERROR_ADS_TIME_OUT; since this
            // listener's callback is already cleared, a later load notifies nothing.
            return false;
        }

        @Override
        public void start() {
            startTime = System.currentTimeMillis();
            if (loadOnly) {
                Log.i(tag, "start loadOnly: " + ad.getPlacementId());
            } else {
                Log.i(tag, "start load: " + ad.getPlacementId());
                // Only the non-loadOnly path arms a timer, and startTimeout gives none for a
                // timeout of 0 or below.
                timeoutTask = startTimeout(ad.getPlacementId(), timeout, callback, this);
            }
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean success) {
            Log.i(tag, "onDeeplinkCallback: " + success + ", " + atAdInfo);
        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            Log.i(tag, "onDeeplinkCallback: " + atAdInfo + ", " + atNetworkConfirmInfo);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            AdReportManager.getInstance().reportClick(ad.getReport(), atAdInfo);
            Log.i(tag, "onInterstitialAdClicked: " + atAdInfo);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            Log.i(tag, "onInterstitialAdClose: " + rewarded + ", " + atAdInfo);
            // Success is reported on every close; rewarded is true only if
            // onInterstitialAdVideoEnd fired first.
            notifySuccess(callback, new AdResult<>(loadOnly, rewarded));

            finish(false);
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            Log.e(tag, "onInterstitialAdLoadFail: to = " + timeout
                    + ", lt = " + elapsedSince(startTime)
                    + ", ito = " + timedOut
                    + ", " + ad.getPlacementId()
                    + ", error = " + adError);
            // Scene holds the error code here and "0" after a successful load.
            ad.setScene(adError.getCode());
            notifyFail(callback, adError.getCode(), adError.getFullErrorInfo());

            finish(false);
        }

        @Override
        public void onInterstitialAdLoaded() {
            Log.i(tag, "onInterstitialAdLoaded: to = " + timeout
                    + ", lt = " + elapsedSince(startTime)
                    + ", ito = " + timedOut
                    + ", " + ad.getPlacementId());
            // Cancelled before showing so the timer cannot fire during the show.
            cancelTimeout(timeoutTask);
            ad.setScene("0");
            rewarded = false;
            if (loadOnly) {
                notifySuccess(callback, new AdResult<>(true, Void.VOID));
            } else if (!timedOut) {
                // Returns without finish because the show listener installed by showAd now owns
                // the callback. If the load already timed out, the ad is not shown and finish
                // below detaches this listener.
                showAd(ad, callback);
                return;
            }

            finish(false);
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            AdReportManager.getInstance().reportShow(ad.getReport(), atAdInfo);
            Log.i(tag, "onInterstitialAdShow: " + atAdInfo);
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            Log.i(tag, "onInterstitialAdVideoEnd: " + atAdInfo);
            rewarded = true;
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            Log.e(tag, "onInterstitialAdVideoEnd: " + adError);
            notifyFail(callback, adError.getCode(), adError.getFullErrorInfo());

            finish(false);
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            Log.i(tag, "onInterstitialAdVideoStart: " + atAdInfo);
            if (callback != null) callback.onStart();
        }
    }
}

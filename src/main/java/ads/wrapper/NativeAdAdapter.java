/*
 * Loads a sized native feed ad and returns the loaded ad to the caller as an AdShower without
 * showing it. loadAdWithSize builds a NativeFeedAd directly rather than through buildAd. It
 * attaches an AdSourceStatusReporter and a NativeLoadListener, adds positive sizes as local extras
 * and starts the request. The listener arms the timeout when started and clears its callback after
 * the first success or failure. Unsized loadAd is refused with ERROR_NOT_SUPPORT_OPERATOR.
 */
package ads.wrapper;

import android.content.Context;
import android.util.Log;

import ads.AdResult;
import ads.anythink.NativeFeedAd;
import callback.LoadCallback;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.lanshan.ads.Code;
import core.AdCallback;
import adview.AdShower;

import java.util.HashMap;
import java.util.Map;

class NativeAdAdapter extends BaseAdapter<NativeFeedAd, AdShower> {

    public NativeAdAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean loadAd(String placementId,
                          String scene,
                          long timeout,
                          Map<String, Object> extra,
                          LoadCallback<AdShower> callback) {
        if (callback != null) {
            callback.onFail(Code.ERROR_NOT_SUPPORT_OPERATOR.code, "图文类型不支持展示视频广告");
        }
        // Returns true although nothing was loaded; the refusal goes only through the callback.
        return true;
    }

    @Override
    public boolean loadAdWithSize(String placementId,
                                  String scene,
                                  long timeout,
                                  float width,
                                  float height,
                                  Map<String, Object> extra,
                                  LoadCallback<AdShower> callback) {
        Log.i(tag, "loadFeedAd: " + placementId + ", " + timeout + "," + width + ", " + height);

        NativeFeedAd ad = new NativeFeedAd(context, tag, placementId, scene, width, height, extra);
        ad.setAdSourceStatusListener(new AdSourceStatusReporter(tag, ad));
        ad.setAdListener(new NativeLoadListener(ad, timeout, width, height, callback));

        // Extras are added only when both sides are positive: 300 by 0 adds none, yet the ad is
        // still requested with the sizes given to its constructor.
        if (width > 0 && height > 0) {
            Map<String, Object> ext = new HashMap<>();
            ext.put("key_width", width);
            ext.put("key_height", height);
            ext.put("gdtad_height", -2);

            ad.setLocalExtra(ext);
        }
        Log.i(tag, "start loadOnly: " + placementId);
        ad.makeAdRequest();
        return true;
    }

    @Override
    NativeFeedAd buildAd(Context context,
                         String placementId,
                         String scene,
                         Map<String, Object> extra) {
        // Returns null; loadAdWithSize constructs its NativeFeedAd itself and never calls newAd.
        return null;
    }

    private class NativeLoadListener implements ATNativeNetworkListener, AdCallback {

        private NativeFeedAd adapter;
        private long timeout;
        private long startTime;
        private float width, height;
        private boolean timedOut = false;
        private TimeoutTask timeoutTask;
        private LoadCallback<AdShower> callback;

        public NativeLoadListener(NativeFeedAd adapter, long timeout,
                                  float width, float height,
                                  LoadCallback<AdShower> callback) {
            this.adapter = adapter;
            this.timeout = timeout;

            this.width = width;
            this.height = height;
            this.callback = callback;
        }

        /**
         * A normal finish drops the ad reference and cancels the timer. After a timeout the
         * reference is kept, so a late load result can still log and set the scene before
         * finish(false) clears it.
         */
        private void finish(boolean timeout) {
            if (!timeout) {
                this.adapter = null;
                cancelTimeout(timeoutTask);
            }
            this.timeoutTask = null;
            this.callback = null;
        }

        @Override
        public boolean handleTimeout() {
            timedOut = true;
            Log.e(tag, "onAdRequestTimeout: to = " + elapsedSince(startTime)
                    + ", lt = " + elapsedSince(startTime)
                    + ", pi = " + adapter.getPlacementId());
            finish(true);
            // False lets TimeoutTask fail the caller with ERROR_ADS_TIME_OUT through its own
            // callback reference.
            return false;
        }

        @Override
        public void start() {
            startTime = System.currentTimeMillis();
            Log.i(tag, "start load: " + adapter.getPlacementId());
            // A timeout of 0 or below arms no timer, since startTimeout returns null.
            timeoutTask = startTimeout(adapter.getPlacementId(), timeout, callback, this);
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            Log.e(tag, "onNativeAdLoadFail: to = " + timeout
                    + ", lt = " + elapsedSince(startTime)
                    + ", ito = " + timedOut
                    + ", " + adapter.getPlacementId()
                    + ", error = " + adError);
            // Scene holds the error code on failure and "0" on success.
            adapter.setScene(adError.getCode());
            notifyFail(callback, adError.getCode(), adError.getFullErrorInfo());

            finish(false);
        }

        @Override
        public void onNativeAdLoaded() {
            Log.i(tag, "onNativeAdLoaded: to = " + timeout
                    + ", lt = " + elapsedSince(startTime)
                    + ", ito = " + timedOut
                    + ", " + adapter.getPlacementId());
            adapter.setScene("0");
            if (!timedOut) {
                // The NativeFeedAd itself is the AdShower result; after a timeout the caller
                // already got ERROR_ADS_TIME_OUT, so no success follows.
                notifySuccess(callback, new AdResult<>(true, adapter));
            }
            // Also cancels the timer, which this path does not cancel before notifying.
            finish(false);
        }
    }
}

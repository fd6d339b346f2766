/*
 * Loads a rewarded video and shows it once loaded, reporting to AdReportManager along the way.
 * startLoad attaches an AdSourceStatusReporter and a RewardVideoListener, then calls load(). After
 * the load result, the listener sends an event report. It then either reports success (loadOnly)
 * or calls showAd, which swaps in a fresh listener with no timeout. That listener reports the
 * first play start and clicks and records the reward. It completes the callback on close with the
 * rewarded flag, or fails it on a play error.
 */
package ads.wrapper;

import android.content.Context;
import android.util.Log;

import ads.AdResult;
import ads.anythink.RewardVideoAd;
import report.AdReportManager;
import callback.LoadCallback;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.lanshan.ads.Code;
import core.AdCallback;
import util.ActivityUtil;

import java.util.Map;

class RewardVideoAdapter extends BooleanAdapter<RewardVideoAd> {

    public RewardVideoAdapter(Context context) {
        super(context);
    }

    @Override
    void startLoad(boolean loadOnly, RewardVideoAd ad, long timeout, LoadCallback callback) {
        ad.setAdSourceStatusListener(new AdSourceStatusReporter(tag, ad));
        ad.setAdListener(new RewardVideoListener(ad, callback, loadOnly, timeout));
        ad.load();
    }

    void showAd(RewardVideoAd ad, LoadCallback callback) {
        if (ActivityUtil.isActivityDead(activity)) {
            notifyFail(callback,
                    Code.ERROR_CONDITION_NOT_MET.code,
                    "activity not alive!");
            return;
        }

        if (ad == null) {
            notifyFail(callback,
                    Code.ERROR_CONDITION_NOT_MET.code,
                    "reward ad not ready!");
            return;
        }

        // The new listener has loadOnly false and timeout -1, so no timer is armed for the show
        // and the close result carries false first.
        ad.setAdListener(new RewardVideoListener(ad, callback, false, -1));
        ad.show(activity, ad.getUnitId());

        Log.i(tag, "start show: " + ad.getPlacementId() + " ---> " + ad.getUnitId());
    }

    @Override
    RewardVideoAd buildAd(Context context, String placementId, String scene, Map<String, Object> extra) {
        return new RewardVideoAd(context, placementId, scene, extra);
    }

    /**
     * One listener per phase, load or show; finish clears its callback, so events arriving
     * afterwards notify nothing.
     */
    private class RewardVideoListener implements ATRewardVideoExListener, AdCallback {

        private long timeout;     //加载超时时间
        private long startTime;   //加载阶段开始时间
        private final RewardVideoAd ad;     //广告对象
        private boolean rewarded = false;   //奖励是否下发
        private boolean timedOut = false;   //是否已超时
        private boolean playStarted = false;  //Play是否以及启动

        private final boolean loadOnly;     //是否只加载
        private TimeoutTask timeoutTask;    //超时任务
        private LoadCallback callback;      //加载回调

        public RewardVideoListener(RewardVideoAd ad, LoadCallback callback, boolean loadOnly, long timeout) {
            this.ad = ad;
            this.callback = callback;
            this.loadOnly = loadOnly;
            this.timeout = timeout;
        }

        /**
         * A normal finish detaches the listener and cancels the timer. After a timeout both stay,
         * because the running TimeoutTask clears itself and a late load result still arrives here
         * to be detached.
         */
        private void finish(boolean timedOut) {
            if (!timedOut) {
                ad.setAdListener(null);
                cancelTimeout(timeoutTask);
            }
            this.timeoutTask = null;
            this.callback = null;
            this.rewarded = false;
            this.playStarted = false;
        }

        @Override
        public boolean handleTimeout() {
            timedOut = true;
            Log.e(tag, "onAdRequestTimeout: to = " + timeout
                    + ", lt = " + elapsedSince(startTime)
                    + ", pi = " + ad.getPlacementId()
                    + ", si =" + ad.getUnitId());
            finish(true);
            // False makes TimeoutTask fail the caller with ERROR_ADS_TIME_OUT; this listener's
            // callback is cleared, so a later load notifies nothing and is not shown.
            return false;
        }

        @Override
        public void start() {
            startTime = System.currentTimeMillis();
            if (loadOnly) {
                Log.i(tag, "start loadOnly: " + ad.getPlacementId());
            } else {
                Log.i(tag, "start load: " + ad.getPlacementId());
                // loadOnly listeners get no timer; startTimeout also returns null for a timeout of
                // 0 or below.
                timeoutTask = startTimeout(ad.getPlacementId(), timeout, callback, this);
            }
        }

        @Override
        public void onAgainReward(ATAdInfo atAdInfo) {
            Log.i(tag, "onAgainReward: " + atAdInfo);
        }

        @Override
        public void onAgainRewardFailed(ATAdInfo atAdInfo) {
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean success) {
            Log.i(tag, "onDeeplinkCallback: " + atAdInfo + ", " + success);
        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            Log.i(tag, "onDownloadConfirm: " + atAdInfo + ", " + atNetworkConfirmInfo);
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            Log.i(tag, "onReward: " + atAdInfo);
            // Closing without this event still reports success, with rewarded false.
            rewarded = true;
        }

        @Override
        public void onRewardFailed(ATAdInfo atAdInfo) {
            Log.d(tag, "onRewardFailed: ");
        }

        @Override
        public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {
            Log.i(tag, "onRewardedVideoAdAgainPlayClicked: " + atAdInfo);
        }

        @Override
        public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {
            Log.i(tag, "onRewardedVideoAdAgainPlayEnd: " + atAdInfo);
        }

        @Override
        public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            Log.e(tag, "onRewardedVideoAdAgainPlayFailed: " + atAdInfo);
        }

        @Override
        public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {
            Log.i(tag, "onRewardedVideoAdAgainPlayStart: " + atAdInfo);
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            Log.i(tag, "onRewardedVideoAdClosed: " + rewarded + ", " + atAdInfo);
            // Every close counts as success; whether the reward was earned travels in rewarded,
            // not as a failure.
            notifySuccess(callback, new AdResult<>(loadOnly, rewarded));
            finish(false);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            Log.e(tag, "onRewardedVideoAdFailed: to = " + timeout
                    + ", lt = " + elapsedSince(startTime)
                    + ", ito = " + timedOut
                    + ", " + ad.getPlacementId()
                    + ", error = " + adError);
            // Scene holds the error code here and "0" after a successful load, set in both cases
            // just before reportEvent.
            ad.setScene(adError.getCode());
            AdReportManager.getInstance().reportEvent(ad.getReport());
            notifyFail(callback, adError.getCode(), adError.getFullErrorInfo());

            finish(false);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.i(tag, "onRewardedVideoAdLoaded: to = " + timeout
                    + ", lt = " + elapsedSince(startTime)
                    + ", ito = " + timedOut
                    + ", " + ad.getPlacementId());

            // Cancelled first so the timer cannot fire during the show that follows.
            cancelTimeout(timeoutTask);
            ad.setScene("0");
            AdReportManager.getInstance().reportEvent(ad.getReport());
            rewarded = false;

            if (loadOnly) {
                notifySuccess(callback, new AdResult<>(true, false));
            } else if (!timedOut) {
                // Returns without finish because the show listener now owns the callback; if the
                // load already timed out, the ad is not shown and finish detaches this listener.
                showAd(ad, callback);
                return;
            }

            finish(false);
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            Log.i(tag, "onRewardedVideoAdPlayClicked: " + atAdInfo);
            AdReportManager.getInstance().reportClick(ad.getReport(), atAdInfo);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            Log.i(tag, "onRewardedVideoAdPlayEnd: " + atAdInfo);
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            Log.e(tag, "onRewardedVideoAdPlayFailed: " + adError + ", " + atAdInfo);
            // A play failure fails the callback and ends this listener's flow.
            notifyFail(callback, adError.getCode(), adError.getFullErrorInfo());

            finish(false);
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            Log.i(tag, "onRewardedVideoAdPlayStart: " + playStarted + " ---> " + atAdInfo);
            // The guard limits onStart and the show report to the first play-start event; repeated
            // ones on the same listener are only logged.
            if (!playStarted) {
                if (callback != null) callback.onStart();
                AdReportManager.getInstance().reportShow(ad.getReport(), atAdInfo);
                playStarted = true;
            }
        }
    }
}

/*
 * Base for the ad-type loaders. It keeps the context and the activity found from it, builds the
 * typed ad through buildAd, and offers a load timeout and null-tolerant callback helpers.
 * startTimeout arms a TimeoutTask that posts itself on a Handler. When it fires, the AdCallback
 * source listener may claim the timeout; otherwise the LoadCallback fails with ERROR_ADS_TIME_OUT.
 * Both cancelTimeout and run clear the task's pending post and references. release drops the
 * context and activity.
 */
package ads.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import ads.AdLoader;
import ads.AdResult;
import ads.anythink.ReportHolder;
import callback.LoadCallback;
import com.lanshan.ads.Code;
import core.AdCallback;
import util.ActivityUtil;

import java.util.Map;

abstract class BaseAdapter<Ads extends ReportHolder, Result> implements AdLoader<Result> {

    protected final String tag;

    protected Context context;

    protected Activity activity;

    public BaseAdapter(Context context) {
        // The tag is the concrete subclass's canonical name, for example
        // ads.wrapper.InterstitialAdapter, and serves as the log tag in the subclasses.
        this.tag = getClass().getCanonicalName();
        this.context = context;
        this.activity = ActivityUtil.getActivity(context);
    }

    abstract Ads buildAd(Context context, String placementId, String scene, Map<String, Object> extra);

    protected long elapsedSince(long time) {
        // Milliseconds since time, or 0 when time is 0 or less, so logs written before start()
        // show lt = 0; a start at 1000 read at 1500 gives 500.
        return time > 0 ? System.currentTimeMillis() - time : 0L;
    }

    protected TimeoutTask<Result> startTimeout(String placementId,
                                               long timeout, LoadCallback<Result> callback,
                                               AdCallback sourceListener) {
        // Zero or below means no timer; the caller stores null and cancelTimeout ignores it, which
        // is what the show listeners built with -1 rely on.
        if (timeout <= 0) return null;
        return new TimeoutTask<>(placementId, timeout, callback, sourceListener);
    }

    protected Ads newAd(String placementId,
                        String scene,
                        Map<String, Object> extra) {
        return buildAd(context, placementId, scene, extra);
    }

    protected void cancelTimeout(TimeoutTask timeoutTask) {
        if (timeoutTask == null) return;
        TimeoutTask.cancel(timeoutTask, false);
    }

    protected void notifyFail(LoadCallback callback,
                              String code, String desc) {
        if (callback == null) return;
        callback.onFail(code, desc);
    }

    protected void notifySuccess(LoadCallback<Result> callback,
                                 AdResult<Result> result) {
        if (callback == null) return;
        callback.onSuccess(result);
    }

    @Override
    public final void release() {
        context = null;
        activity = null;
    }

    protected static class TimeoutTask<Result> implements Runnable {

        private String placementId;
        private long timeout;
        private long startTime;

        private Handler handler;
        private LoadCallback<Result> callback;
        private AdCallback sourceListener;

        public TimeoutTask(String placementId,
                           long timeout, LoadCallback<Result> callback,
                           AdCallback sourceListener) {
            this.placementId = placementId;
            this.timeout = timeout;
            this.callback = callback;
            this.sourceListener = sourceListener;
            // The no-argument Handler binds to the constructing thread's Looper, so the task must
            // be created on a thread with one, and run() comes back on it; posting here starts the
            // countdown at construction.
            this.handler = new Handler();
            this.startTime = System.currentTimeMillis();
            this.handler.postDelayed(this, timeout);
        }

        static void cancel(TimeoutTask task, boolean done) {
            task.clear(done);
        }

        private void clear(boolean done) {
            try {
                if (handler != null) {
                    // Removing everything with a null token also drops this task's own pending
                    // post, so a cancelled task does not run.
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                callback = null;
                sourceListener = null;
            } catch (Exception ignored) {
            }
        }

        @Override
        public void run() {
            try {
                //尝试交给原始适配器处理
                AdCallback listener = this.sourceListener;
                // A true result takes over the timeout and skips the failure; the listeners shown
                // here all return false, so the callback still receives ERROR_ADS_TIME_OUT.
                if (listener != null && listener.handleTimeout()) return;

                // Uses the task's own callback reference, which the listener's finish(true) does
                // not clear, so the failure still reaches the caller after handleTimeout ran.
                LoadCallback<Result> callback = this.callback;
                if (callback == null) return;
                Code timeout = Code.ERROR_ADS_TIME_OUT;
                callback.onFail(timeout.code, timeout.desc);
            } finally {
                // In finally so the handler and references are released even if a callback throws.
                clear(true);
            }
        }
    }
}

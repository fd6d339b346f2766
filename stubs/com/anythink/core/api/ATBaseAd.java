// Stand-in helper shared by the AnyThink SDK stand-ins' ad classes: load state and the test-ad fill.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public abstract class ATBaseAd {
    protected final String placementId;
    private ATAdSourceStatusListener sourceListener;
    private boolean loading;
    protected boolean ready;

    protected ATBaseAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        this.sourceListener = listener;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, ready);
    }

    // Fills with a test ad on the next main-looper turn, then runs onLoaded.
    protected void fill(Runnable onLoaded) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            ready = true;
            ATAdInfo info = new ATAdInfo(placementId);
            if (sourceListener != null) {
                sourceListener.onAdSourceAttempt(info);
                sourceListener.onAdSourceLoadFilled(info);
            }
            onLoaded.run();
        });
    }
}

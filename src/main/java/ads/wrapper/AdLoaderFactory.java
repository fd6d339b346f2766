package ads.wrapper;

import android.content.Context;

import com.lanshan.ads.Code;

import ads.AdLoader;

/**
 * Creates the loader for an ad type: 1 reward video, 2 native, 3 interstitial.
 */
public final class AdLoaderFactory {

    private AdLoaderFactory() {
    }

    /** Any other type gives a loader that fails every request as not supported. */
    public static AdLoader create(Context context, int type) {
        switch (type) {
            case 1:
                return new RewardVideoAdapter(context);
            case 2:
                return new NativeAdAdapter(context);
            case 3:
                return new InterstitialAdapter(context);
            default:
                return new FailingAdapter(Code.ERROR_NOT_SUPPORT_OPERATOR);
        }
    }
}

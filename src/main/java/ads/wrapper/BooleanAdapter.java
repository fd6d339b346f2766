/*
 * Base for full-screen loaders whose result is a Boolean: loadAd builds the ad with newAd and
 * passes it to the subclass's startLoad with loadOnly false, and sized loading is refused with
 * ERROR_NOT_SUPPORT_OPERATOR.
 */
package ads.wrapper;

import android.content.Context;

import com.lanshan.ads.Code;
import ads.anythink.ReportHolder;
import callback.LoadCallback;

import java.util.Map;

abstract class BooleanAdapter<Ads extends ReportHolder> extends BaseAdapter<Ads, Boolean> {

    public BooleanAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean loadAd(String placementId, String scene,
                          long timeout,
                          Map<String, Object> extra,
                          LoadCallback<Boolean> callback) {
        // true only means loading has started; the outcome arrives later through the callback.
        startLoad(false, newAd(placementId, scene, extra), timeout, callback);
        return true;
    }

    @Override
    public boolean loadAdWithSize(String placementId, String scene,
                                  long timeout, float width, float height,
                                  Map<String, Object> extra,
                                  LoadCallback<Boolean> callback) {
        if (callback != null) {
            callback.onFail(Code.ERROR_NOT_SUPPORT_OPERATOR.code, "视频类型不支持加载图文广告");
        }
        // Returns true even though the request was refused; the refusal reaches the caller only
        // through the callback.
        return true;
    }

    abstract void startLoad(boolean loadOnly, Ads ad, long timeout, LoadCallback callback);
}

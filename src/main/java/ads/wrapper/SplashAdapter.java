/*
 * Splash loader whose load methods both refuse every request with ERROR_NOT_SUPPORT_OPERATOR and
 * return true, so no splash ad is requested through this class.
 */
package ads.wrapper;

import android.content.Context;

import ads.anythink.ReportHolder;
import ads.anythink.SplashAd;
import callback.LoadCallback;
import com.lanshan.ads.Code;

import java.util.Map;

public class SplashAdapter extends BaseAdapter {

    public SplashAdapter(Context context) {
        super(context);
    }

    @Override
    ReportHolder buildAd(Context context, String placementId, String scene, Map extra) {
        createSplashAd(context, placementId, scene, extra);
        return null;
    }

    @Override
    public boolean loadAd(String placementId,
                          String scene,
                          long timeout,
                          Map map,
                          LoadCallback loadCallback) {
        if (loadCallback != null) {
            loadCallback.onFail(Code.ERROR_NOT_SUPPORT_OPERATOR.code, "开屏类型不支持展示视频广告");
        }
        // Returns true although nothing started; the refusal goes only through the callback.
        return true;
    }

    @Override
    public boolean loadAdWithSize(String placementId,
                                  String scene,
                                  long timeout,
                                  float width,
                                  float height,
                                  Map map,
                                  LoadCallback loadCallback) {
        if (loadCallback != null) {
            loadCallback.onFail(Code.ERROR_NOT_SUPPORT_OPERATOR.code, "开屏类型不支持加载图文广告");
        }
        return true;
    }

    /**
     * Returns null for any arguments.
     */
    SplashAd createSplashAd(Context context, String placementId, String scene, Map<String, Object> extra) {
        return null;
    }
}

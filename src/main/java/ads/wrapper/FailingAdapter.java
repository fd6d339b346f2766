/*
 * Loader that fails every request with the Code given at construction, passing its code and
 * description to the callback when one is supplied. Unlike the unsupported-type refusals in the
 * other adapters, both load methods return false, and release has nothing to free.
 */
package ads.wrapper;

import ads.AdLoader;
import callback.LoadCallback;
import com.lanshan.ads.Code;

import java.util.Map;

public class FailingAdapter implements AdLoader<Object> {

    private Code error;

    public FailingAdapter(Code error) {
        this.error = error;
    }

    @Override
    public boolean loadAd(String placementId,
                          String scene,
                          long timeout,
                          Map<String, Object> extra,
                          LoadCallback<Object> callback) {
        if (callback != null) callback.onFail(error.code, error.desc);
        return false;
    }

    @Override
    public boolean loadAdWithSize(String placementId,
                                  String scene,
                                  long timeout,
                                  float width,
                                  float height,
                                  Map<String, Object> extra,
                                  LoadCallback<Object> callback) {
        if (callback != null) callback.onFail(error.code, error.desc);
        return false;
    }

    @Override
    public void release() {
    }
}

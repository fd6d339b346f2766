package adview;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 已加载的广告，可展示到容器中
 */
public interface AdShower {

    /**
     * 展示广告
     *
     * @param activity  所属Activity
     * @param container 广告容器
     * @param scene     广告场景
     * @return 是否展示
     */
    boolean showAd(Activity activity, ViewGroup container, String scene);

    /** 释放广告 */
    void onDestroy();
}

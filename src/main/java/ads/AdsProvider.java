package ads;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

import adview.AdShower;
import callback.LoadCallback;
import callback.InitListener;

/**
 * 广告服务提供者接口
 *
 * 定义广告类SDK的统一接口，便于扩展其他广告平台
 */
public interface AdsProvider {

    /**
     * 初始化广告SDK
     *
     * @param app              Application
     * @param appId            广告平台AppID
     * @param appKey           广告平台AppKey
     * @param isDebug          是否开启调试模式
     * @param withLogs         是否显示日志
     * @param listener         初始化监听器（可选）
     */
    void init(Application app, String appId, String appKey, boolean isDebug, boolean withLogs,
              InitListener listener);

    /**
     * 启动广告SDK
     */
    void start();

    /**
     * 显示原生广告
     *
     * @param activity        所属Activity
     * @param placementId     广告位ID
     * @param debugPosition   调试位置参数
     * @param timeoutMs       超时时间（毫秒）
     * @param widthDp         容器宽度（dp）
     * @param heightDp        容器高度（dp）
     * @param expandParams    扩展参数
     * @param callback        结果回调
     * @return 是否成功发起加载
     */
    boolean showNativeAd(Activity activity, String placementId, String debugPosition, long timeoutMs,
                         float widthDp, float heightDp, Map<String, Object> expandParams, LoadCallback<AdShower> callback);

    /**
     * 展示激励视频广告
     *
     * @param activity        所属Activity
     * @param placementId     广告位ID
     * @param debugPosition   调试位置参数
     * @param timeoutMs       超时时间（毫秒）
     * @param expandParams    扩展参数
     * @param callback        结果回调
     * @return 是否成功发起加载
     */
    boolean showRewardedVideo(Activity activity, String placementId, String debugPosition,
                              long timeoutMs, Map<String, Object> expandParams, LoadCallback<Boolean> callback);

    /**
     * 加载插屏广告
     *
     * @param activity        所属Activity
     * @param placementId     广告位ID
     * @param debugPosition   调试位置参数
     * @param expandParams    扩展参数
     * @param callback        结果回调
     * @return 是否成功发起加载
     */
    boolean showInterstitial(Activity activity, String placementId, String debugPosition,
                             Map<String, Object> expandParams, LoadCallback<Boolean> callback);
}

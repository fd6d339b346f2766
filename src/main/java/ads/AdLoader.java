package ads;

import java.util.Map;

import callback.LoadCallback;

/**
 * 广告适配器接口
 *
 * 定义广告加载和释放的统一接口
 *
 * @param <Result> 广告加载结果类型
 */
public interface AdLoader<Result> {

    /**
     * 加载广告
     *
     * @param placementId 广告位ID
     * @param debugPosition 调试位置参数
     * @param timeoutMs 超时时间（毫秒）
     * @param expandParams 扩展参数
     * @param callback 结果回调
     * @return 是否成功发起加载
     */
    boolean loadAd(String placementId, String debugPosition, long timeoutMs, Map<String, Object> expandParams, LoadCallback<Result> callback);

    /**
     * 加载广告（带尺寸参数）
     *
     * @param placementId 广告位ID
     * @param debugPosition 调试位置参数
     * @param timeoutMs 超时时间（毫秒）
     * @param widthDp 容器宽度（dp）
     * @param heightDp 容器高度（dp）
     * @param expandParams 扩展参数
     * @param callback 结果回调
     * @return 是否成功发起加载
     */
    boolean loadAdWithSize(String placementId, String debugPosition, long timeoutMs,
                           float widthDp, float heightDp, Map<String, Object> expandParams, LoadCallback<Result> callback);

    /**
     * 释放适配器资源
     */
    void release();
}

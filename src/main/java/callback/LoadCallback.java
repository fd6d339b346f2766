package callback;

import ads.AdResult;

/**
 * 广告结果回调
 *
 * @param <T> 广告加载结果类型
 */
public interface LoadCallback<T> {

    /** 广告开始展示 */
    default void onStart() {
    }

    void onSuccess(AdResult<T> result);

    void onFail(String code, String desc);

    /** 广告关闭 */
    default void onClose() {
    }
}

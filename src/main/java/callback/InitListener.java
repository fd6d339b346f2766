/*
 * Reports whether the ad SDK initialised, with a failure description.
 */
package callback;

/**
 * 广告SDK初始化监听
 */
public interface InitListener {

    void onSuccess();

    void onFail(String desc);
}

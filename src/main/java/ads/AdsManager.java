/*
 * Singleton entry point that initializes the ATSDK ad SDK and routes native, rewarded and
 * interstitial requests to per-Activity loaders. init must report success before real loaders are
 * handed out; until then every show call gets a shared FailingAdapter built with
 * Code.ERROR_ADS_NOT_INIT_SUCCESS. Loaders come from AdLoaderFactory and are cached by ad type
 * code (1 rewarded, 2 native, 3 interstitial) and then by Activity. An Application lifecycle
 * callback registered in init releases and evicts an Activity's loaders when it is destroyed. The
 * instance also observes NotifyCenter and reruns configureSdk on every notification.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.core.api.ATDebuggerConfig;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKInitListener;
import com.anythink.core.api.DeviceInfoCallback;
import com.lanshan.ads.Code;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.wrapper.AdLoaderFactory;
import ads.wrapper.FailingAdapter;
import adview.AdShower;
import callback.LoadCallback;
import callback.InitListener;
import json.AppContext;

/**
 * 广告管理器
 *
 * 单例模式，统一管理广告SDK的初始化和调用
 * 使用TopOn SDK（Anythink）
 */
public class AdsManager implements AdsProvider, Observer {

    // 初始化状态标记
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    // 空广告适配器（用于未初始化时）
    private static final AdLoader NO_OP_ADAPTER = new FailingAdapter(Code.ERROR_ADS_NOT_INIT_SUCCESS);

    // 适配器缓存：广告类型 -> Activity -> 适配器
    private static final Map<Integer, Map<Context, AdLoader>> adapterCache = new HashMap<>();

    /**
     * Set by init and used both for ATSDK.init and for registering the lifecycle callback.
     */
    private Application application;

    /**
     * Only onActivityDestroyed does any work; the other overrides are empty because the interface
     * requires them.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {

        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // Evicts the destroyed Activity from every type map so the cache stops referencing it.
            releaseActivityAdapters(activity);
        }
    };

    /**
     * 释放Activity相关的适配器资源
     */
    private void releaseActivityAdapters(Activity activity) {
        // A null Activity can never be a cache key, so there is nothing to release.
        if (activity == null) {
            return;
        }

        // Walks every ad type's map, so an Activity holding a native and a rewarded loader gets
        // both removed and released in one call.
        for (Map<Context, AdLoader> adapterMap : adapterCache.values()) {
            AdLoader adapter = adapterMap.remove(activity);
            if (adapter != null) {
                adapter.release();
            }
        }
    }

    /**
     * 获取广告适配器（带缓存）
     *
     * @param activity 所属Activity
     * @param type     广告类型
     */
    private AdLoader getAdapter(Activity activity, int type) {
        // 未初始化时返回空适配器
        if (!initialized.get()) {
            // The shared failing loader is neither cached nor released, so once init succeeds the
            // next call goes on to create a real loader.
            return NO_OP_ADAPTER;
        }

        // 获取广告类型缓存
        Map<Context, AdLoader> typeCache = adapterCache.get(type);
        // Per-type maps are created lazily on the first request for that type.
        if (typeCache == null) {
            typeCache = new HashMap<>();
            adapterCache.put(type, typeCache);
        }

        // 尝试获取缓存适配器
        AdLoader adapter = typeCache.get(activity);
        // Repeat requests of the same type from the same Activity reuse one loader; e.g. two
        // rewarded calls from one screen share an adapter.
        if (adapter != null) {
            return adapter;
        }

        // 创建新适配器
        adapter = AdLoaderFactory.create(activity,
                type);

        // A FailingAdapter from the factory is not cached, so the next request for that Activity
        // and type tries the factory again.
        if (!(adapter instanceof FailingAdapter)) {
            typeCache.put(activity, adapter);
        }

        return adapter;
    }

    /**
     * The holder class is initialized on first access, which creates the single instance lazily
     * and under the JVM's class-initialization locking.
     */
    public static AdsProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public boolean showInterstitial(Activity activity, String placementId, String debugPosition,
                                    Map<String, Object> expandParams, LoadCallback<Boolean> callback) {
        // Passes -1L as timeoutMs and type 3, leaving the meaning of that timeout to the loader.
        return showInterstitialAd(activity, placementId, debugPosition, -1L, expandParams, callback);
    }

    @Override
    public void init(Application context, String appId, String appKey,
                     boolean isDebug, boolean withLogs, InitListener listener) {
        // 已初始化则直接回调成功
        if (initialized.get()) {
            // A call after success only notifies the listener; setup and callback registration are
            // not repeated. A call made while the first init is still pending does run the whole
            // setup again.
            if (listener != null) listener.onSuccess();
            return;
        }

        if (context == null) {
            // A null Application fails fast through the listener and the log, and initialized
            // stays false.
            if (listener != null) listener.onFail("context is null!");
            Log.e("ads", "init ads context is null!");
            return;
        }

        application = context;

        // 调试模式
        if (isDebug) {
            // Debug mode turns on the SDK's integration check and debugger config before init.
            ATSDK.integrationChecking(AppContext.getContext());
            ATDebuggerConfig config = new ATDebuggerConfig.Builder(8)
                    .build();
            ATSDK.setDebuggerConfig(context, "YOUR_TEST_DEVICE_ID", config);
        }

        ATSDK.setNetworkLogDebug(isDebug);
        // Runs before ATSDK.init; it is a no-op here and also runs on every NotifyCenter update.
        configureSdk();
        ATSDK.init(application, appId, appKey, null, new ATSDKInitListener() {
            @Override
            public void onSuccess() {
                // This callback is the only place the flag becomes true, which makes getAdapter
                // start creating real loaders.
                initialized.set(true);

                Log.i("ads", "ATSDK#onSuccess: " + ATSDK.getSDKVersionName());
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(String error) {
                // A failed init keeps show calls on the failing loader until a later init
                // succeeds.
                initialized.set(false);

                Log.i("ads", "ATSDK#onFail:" + error);
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });

        // 获取测试设备信息
        if (withLogs) {
            ATSDK.testModeDeviceInfo(application, new DeviceInfoCallback() {
                @Override
                public void deviceInfo(String s) {
                    Log.i("ads", "topon device info: " + s);
                }
            });
        }

        // Unregistering first keeps repeated init calls from registering the same callback twice,
        // so onActivityDestroyed fires once per Activity.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public boolean showNativeAd(Activity activity, String placementId, String debugPosition,
                                long timeoutMs, float widthDp, float heightDp,
                                Map<String, Object> expandParams, LoadCallback<AdShower> callback) {
        // Type 2 uses the sized load so the loader gets the container's width and height in dp.
        return getAdapter(activity, 2)
                .loadAdWithSize(placementId, debugPosition, timeoutMs, widthDp, heightDp, expandParams, callback);
    }

    @Override
    public boolean showRewardedVideo(Activity activity, String placementId, String debugPosition,
                                     long timeoutMs, Map<String, Object> expandParams, LoadCallback<Boolean> callback) {
        // Type 1 selects the rewarded-video loader from the cache.
        return getAdapter(activity, 1)
                .loadAd(placementId, debugPosition, timeoutMs, expandParams, callback);
    }

    /**
     * 配置SDK
     */
    public void configureSdk() {
        // 基类不做任何处理
    }

    /**
     * 显示插屏广告
     */
    public boolean showInterstitialAd(Activity activity, String placementId, String debugPosition,
                                      long timeoutMs, Map<String, Object> expandParams, LoadCallback<Boolean> callback) {
        // Type 3 selects the interstitial loader; showInterstitial also lands here.
        return getAdapter(activity, 3)
                .loadAd(placementId, debugPosition, timeoutMs, expandParams, callback);
    }

    @Override
    public void start() {
        // Delegates straight to ATSDK.start and does not check whether init has succeeded.
        ATSDK.start();
    }

    @Override
    public void update(Observable o, Object arg) {
        // The Observable and the argument are ignored; any post reapplies the SDK configuration.
        configureSdk();
    }

    private AdsManager() {
        // Registers with NotifyCenter once, when the singleton is first created.
        event.NotifyCenter.getInstance().addObserver(this);
    }

    /**
     * 静态内部类单例
     */
    private static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, i.e. on the first getInstance call.
         */
        private static AdsManager instance = new AdsManager();

        static AdsManager getInstance() {
            return InstanceHolder.instance;
        }
    }
}

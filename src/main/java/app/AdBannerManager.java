/*
 * Shows a native ad in a frame placed over the activity's content view at a given offset and size,
 * and removes it again. show first calls dismiss, which queues cleanup of any earlier ad on
 * MainHandler, and then queues creation of a new layout. It then requests the ad from AdsManager.
 * The callback fills the layout on success or shows its no-fill view on failure. The adLayout and
 * adShower fields are shared by the queued runnables and the callback; dismiss sets both to null,
 * so a callback that arrives after cleanup finds no layout and does nothing.
 */
package app;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.jay.cocos.ad.AdToScreenLayout;
import com.jay.cocos.ad.EndlessModeEndLayout;

import java.util.Map;

import callback.LoadCallback;
import ads.AdResult;
import ads.AdsManager;
import adview.AdShower;
import assets.ErrorViewSize;
import assets.MainHandler;

public class AdBannerManager {
    private AdToScreenLayout adLayout;
    private AdShower adShower;

    private static class SingletonHolder {
        private static final AdBannerManager INSTANCE = new AdBannerManager();
    }

    private AdBannerManager() {

    }

    public static AdBannerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void show(String placementId, final int offsetX, final int offsetY, final int width, final int height, String position, Map<String, Object> params) {

        try {
            dismiss();
            // The content frame is looked up on the calling thread, but it is only changed inside
            // the runnable queued on MainHandler.
            final FrameLayout content = CocosBridge.getInstance().activity.findViewById(android.R.id.content);
            // This is queued after dismiss's cleanup runnable, so the old layout is removed and
            // adLayout cleared before the new layout is assigned.
            MainHandler.post(() -> addAdView(offsetX, offsetY, width, height, content));


            // 显示具体原生广告内容
            AdsManager.getInstance().showNativeAd(CocosBridge.getInstance().activity, placementId, position, 0L, width, height, params, new LoadCallback<AdShower>() {
                @Override
                public void onSuccess(AdResult<AdShower> t) {
                    // 如果有加载成功，则隐藏无填充内容
                    if (adLayout != null) {
                        // A fill hides the no-fill content even when no ad object came back.
                        adLayout.hide();
                    }

                    // The ad is kept and shown only when a layout exists when the callback
                    // arrives; one shown by an overlapping request is destroyed first.
                    if (t.result != null && adLayout != null) {
                        if (adShower != null) {
                            adShower.onDestroy();
                        }
                        adShower = t.result;
                        adShower.showAd(CocosBridge.getInstance().activity, adLayout, position);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    // After a dismiss, adLayout is null and the failure shows nothing.
                    if (adLayout != null) {
                        adLayout.show(); // UI 无填充
                    }
                }

                @Override
                public void onClose() {
                }
            });
        } catch (Exception e) {
            // Any exception from the lookup or the request is printed and dropped. A layout that
            // was already queued is still added.
            e.printStackTrace();
        }
    }

    /**
     * The layout is built here rather than in show because it is a view and must be made on the
     * thread MainHandler runs on.
     */
    private void addAdView(int offsetX, int offsetY, int width, int height, FrameLayout content) {
        adLayout = AdLayoutFactory.createLayout(CocosBridge.getInstance().activity, "", offsetX, offsetY, width, height, ErrorViewSize.getWidth(), ErrorViewSize.getHeight());
        // Android's addView throws if the child already has a parent, so the layout is detached
        // from any parent first.
        if (adLayout.getParent() != null && (adLayout.getParent() instanceof ViewGroup)) {
            ((ViewGroup) adLayout.getParent()).removeView(adLayout);
        }


        content.addView(adLayout);
    }

    /**
     * The frame is width by height pixels, and its top-left corner is moved by the margins. For
     * example, offsetX 20 and offsetY 100 place it 20 px from the left and 100 px from the top of
     * the content frame.
     */
    static class AdLayoutFactory {
        public static AdToScreenLayout createLayout(Activity activity, String placementId, int offsetX, int offsetY, int width, int height, int errorViewWidth, int errorViewHeight) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            EndlessModeEndLayout adLayout = new EndlessModeEndLayout(activity);
            layoutParams.leftMargin = offsetX;
            layoutParams.topMargin = offsetY;
            adLayout.setLayoutParams(layoutParams);
            return adLayout;
        }
    }

    /**
     * Only the posting is synchronized; the cleanup itself runs later on the handler. The shower
     * is destroyed before its layout is removed.
     */
    public synchronized void dismiss() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adShower != null) {
                    adShower.onDestroy();
                    adShower = null;
                }
                if (adLayout != null) {
                    ViewParent root = adLayout.getParent();
                    if (root != null && root instanceof ViewGroup) {
                        ((ViewGroup) root).removeView(adLayout);
                    }
                    adLayout = null;
                }
            }
        });
    }

}

/*
 * Shows a privacy consent dialog once the app has not yet recorded agreement, otherwise calls back
 * at once. Agreeing runs the consent side effects, then the callback. Disagreeing closes the
 * activity. The callback may be null in every path.
 */
package com.jay.cocos.launcher;

import androidx.appcompat.app.AppCompatActivity;

import com.jay.cocos.view.dialog.PrivacyPolicyDialog;
import com.xyz.base.channel.ChannelSDK;

import json.AppContext;
import json.PreferenceHelper;

import app.AppBootstrap;

import stats.StatsReporter;

import assets.MainHandler;

/**
 * 隐私政策启动器
 */
public class PrivacyPolicyLauncher {

    public interface PrivacyCallback {
        void onAccept();
    }

    /**
     * 请求用户同意隐私政策
     */
    public static void requestPrivacyPolicy(AppCompatActivity activity, PrivacyCallback callback) {
        // 检查是否已经同意过
        if (!AppContext.isPrivacyPolicyAgreed()) {
            showPrivacyDialog(activity, callback);
        } else {
            // 已同意，直接回调
            if (callback != null) {
                callback.onAccept();
            }
        }
    }

    /**
     * 显示隐私政策弹窗
     */
    private static void showPrivacyDialog(AppCompatActivity activity, PrivacyCallback callback) {
        // Anonymous listener captures dialog, activity and callback, so they stay referenced until
        // the dialog is answered.
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
        dialog.setListener(new PrivacyPolicyDialog.AgreementListener() {
            @Override
            public void onAgree() {
                // Consent steps run in this order, so stats, channel SDK and app bootstrap all
                // start before the flag is stored and before the caller continues.
                dialog.dismiss();
                // 用户同意，更新存储并回调
                StatsReporter.instance.onPrivacyAgreed();
                ChannelSDK.INSTANCE.agreePolicy();
                AppBootstrap.INSTANCE.initialize(activity.getApplication());
                PreferenceHelper.put("KEY_SHOW_PRIVACY_POLICY", Boolean.FALSE);
                if (callback != null) {
                    callback.onAccept();
                }
            }

            @Override
            public void onDisagree() {
                // The 500 ms delay lets the dismissal complete before the activity finishes; the
                // callback is not called on refusal.
                dialog.dismiss();
                // 延迟500毫秒退出activity
                MainHandler.getHandler().postDelayed(() -> finishActivity(activity), 500L);
            }
        });

        // 延迟300毫秒显示
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If showing fails, the exception is only printed, and then neither the callback
                // nor finishActivity ever runs.
                try {
                    dialog.show(activity.getSupportFragmentManager());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300L);
    }

    /**
     * 关闭Activity
     */
    private static void finishActivity(AppCompatActivity activity) {
        activity.finish();
    }
}

package com.xm.xmcommon;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import account.Account;
import channel.ChannelHelper;
import json.AppContext;

/**
 * The common parameters every SDK request carries. Each getter reads afresh and gives "" rather than
 * null.
 */
public class XMParam {

    public static String getDeviceId() {
        Context context = AppContext.getContext();
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getAccid() {
        return orEmpty(Account.INSTANCE.getAccid());
    }

    public static String getAppVer() {
        Context context = AppContext.getContext();
        try {
            return orEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The channel the app was built for, without anything appended.
     */
    public static String getCleanAppQid() {
        return orEmpty(ChannelHelper.getChannel());
    }

    public static String getDevice() {
        return orEmpty(Build.MODEL);
    }

    /**
     * A new map on each call, so callers may add to it.
     */
    public static Map<String, String> getAppCommonParamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceid", getDeviceId());
        map.put("accid", getAccid());
        map.put("appver", getAppVer());
        map.put("appqid", getCleanAppQid());
        map.put("device", getDevice());
        map.put("os", "android");
        map.put("osversion", orEmpty(Build.VERSION.RELEASE));
        return map;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}

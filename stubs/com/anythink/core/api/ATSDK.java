// Stands in for the AnyThink SDK class com.anythink.core.api.ATSDK.
package com.anythink.core.api;

import android.content.Context;
import android.os.Build;

public class ATSDK {
    private ATSDK() {
    }

    public static void integrationChecking(Context context) {
    }

    public static void setDebuggerConfig(Context context, String deviceId, ATDebuggerConfig config) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey, Object networkConfig,
                            ATSDKInitListener listener) {
        if (listener != null) listener.onSuccess();
    }

    /**
     * Gives the fixed text "stub", where the SDK returns its own version name.
     */
    public static String getSDKVersionName() {
        return "stub";
    }

    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        callback.deviceInfo("{\"model\":\"" + Build.MODEL + "\"}");
    }

    public static void start() {
    }
}

// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper (a device service): the OAID is
// the device's ANDROID_ID and there is no AAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** The SDK's code for "the result follows through the listener". */
    private static final int INIT_INFO_RESULT_DELAY = 1008614;

    /** Answers through the listener after a main-looper post, as the SDK answers after returning. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final boolean supported = !TextUtils.isEmpty(oaid);
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(supported, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return supported;
            }

            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getAAID() {
                return "";
            }
        }));
        return INIT_INFO_RESULT_DELAY;
    }
}

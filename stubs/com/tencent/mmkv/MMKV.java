// Stand-in for MMKV (com.tencent.mmkv.MMKV), whose JNI library cannot load on the JVM: strings per
// mmap id, kept in SharedPreferences of that name.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Must run before mmkvWithID. */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static MMKV mmkvWithID(String mmapID) {
        return new MMKV(appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** Written at once, as MMKV writes. */
    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }
}

/*
 * Reads and writes booleans in the private preferences file app_prefs; put saves with apply, which
 * writes to disk asynchronously.
 */
package json;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Booleans in the app's SharedPreferences.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs() {
        // Needs AppContext.init first: before it the context is null and this call throws.
        return AppContext.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}

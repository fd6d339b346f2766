package json;

import android.content.Context;

/**
 * Application context, set once at start.
 */
public class AppContext {
    public static Context context;

    public static void init(Context application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * PrivacyPolicyLauncher stores false under "KEY_SHOW_PRIVACY_POLICY" once the user agrees; absent means not agreed.
     */
    public static boolean isPrivacyPolicyAgreed() {
        return !PreferenceHelper.getBoolean("KEY_SHOW_PRIVACY_POLICY", true);
    }
}

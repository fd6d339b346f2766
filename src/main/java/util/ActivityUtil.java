package util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * The activity the context is or wraps, or null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * True when the activity is null, finishing or destroyed.
     */
    public static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}

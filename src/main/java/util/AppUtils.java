package util;

import android.content.Context;
import android.content.Intent;

public class AppUtils {

    /**
     * Brings the app to the front through its launcher intent.
     */
    public static void launchApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

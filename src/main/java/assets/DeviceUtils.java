package assets;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {

    /**
     * True in night mode, where the notification needs the layout for a dark background.
     */
    public static boolean useAlternateLayout(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}

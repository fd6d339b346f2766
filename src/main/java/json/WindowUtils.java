package json;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    /**
     * Dims what is behind the window or not, and adds the full-screen flag when asked.
     */
    public static void applyWindowStyle(Window window, boolean dimBackground, boolean fullScreen) {
        if (dimBackground) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}

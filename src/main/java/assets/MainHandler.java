/*
 * Gives one Handler on the main looper, so posted work runs on the UI thread.
 */
package assets;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public class MainHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}

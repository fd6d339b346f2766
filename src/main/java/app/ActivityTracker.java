package app;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityTracker {

    // Weakly held, so a destroyed activity can still be collected.
    private static Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<>());

    public static void register(Activity activity) {
        // Null and already registered activities are skipped, so each appears once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

}

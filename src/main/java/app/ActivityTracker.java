package app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {

    private static List<Activity> activities = new ArrayList<>();

    public static void register(Activity activity) {
        // Null and already registered activities are skipped, so each appears once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

}

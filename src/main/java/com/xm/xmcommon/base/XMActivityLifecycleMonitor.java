/*
 * Turns activity start and stop events into app-wide foreground and background events for every
 * registered AppLifeCallback. The one static monitor keeps startedCount, so init must run before
 * the first activity starts, or those starts go uncounted.
 */
package com.xm.xmcommon.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts started activities: the first start puts the app in the foreground, the last stop in the
 * background. The Application registers it once with init.
 */
public class XMActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    public interface AppLifeCallback {
        /**
         * Called on every activity start, before onAppForeground when that start is the first.
         */
        void tryTriggerAppForeground();

        void onAppForeground(Activity activity);

        void onAppBackground(Activity activity);
    }

    private static final XMActivityLifecycleMonitor monitor = new XMActivityLifecycleMonitor();
    /**
     * Copy-on-write, so each loop runs over a snapshot, and a callback added during dispatch
     * causes no ConcurrentModificationException.
     */
    private static final CopyOnWriteArrayList<AppLifeCallback> callbackList = new CopyOnWriteArrayList<>();

    /**
     * Changed only from lifecycle callbacks, which Android delivers on the main thread, so it
     * needs no lock.
     */
    private int startedCount = 0;

    private XMActivityLifecycleMonitor() {
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(monitor);
    }

    public static void addAppLifeCallback(AppLifeCallback callback) {
        if (callback != null && !callbackList.contains(callback)) {
            callbackList.add(callback);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (AppLifeCallback callback : callbackList) {
            callback.tryTriggerAppForeground();
        }
        // The post-increment compares the old value, so only the change from 0 to 1 fires
        // onAppForeground; a second activity starting takes the count from 1 to 2 and fires
        // nothing.
        if (startedCount++ == 0) {
            for (AppLifeCallback callback : callbackList) {
                callback.onAppForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives for a start that was
        // never counted; only the change from 1 to 0 fires onAppBackground.
        if (startedCount > 0 && --startedCount == 0) {
            for (AppLifeCallback callback : callbackList) {
                callback.onAppBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

/*
 * Provides a Main-thread coroutine scope bound to one activity. The scope is cancelled when
 * close() is called or when that activity is destroyed, whichever comes first.
 */
package com.xyz.base.channel

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class ActivityScope(activityInner: Activity) : Closeable {

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings.
     */
    private val job = SupervisorJob()

    val scope = CoroutineScope(Dispatchers.Main + job)

    init {
        val application = activityInner.application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

            override fun onActivityStarted(activity: Activity) = Unit

            override fun onActivityResumed(activity: Activity) = Unit

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivityStopped(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(act: Activity) {
                // The callback sees every activity in the application, so only the wrapped one
                // ends the scope and unregisters it.
                if (act == activityInner) {
                    job.cancel()
                    application.unregisterActivityLifecycleCallbacks(this)
                }
            }
        })
    }

    /**
     * Leaves the lifecycle callback registered until the activity is destroyed.
     */
    override fun close() {
        job.cancel()
    }
}

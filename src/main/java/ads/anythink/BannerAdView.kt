/*
 * Banner ad view built on ATBannerView that holds an AdReport and listens to activity lifecycle
 * events. The unit id and scene getters read from the report and give null when no report is set.
 * When the activity whose hash matches activityHash is destroyed, release tears the view down.
 */
package ads.anythink

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import report.AdReport

class BannerAdView protected constructor() : ATBannerView(null), ReportHolder,
    Application.ActivityLifecycleCallbacks {

    private var report: AdReport? = null
    private var application: Application? = null
    private var activityHash: Int = 0

    /**
     * Detaches the view from its parent first, then zeroes the hash so later destroy events no
     * longer match, then destroys the ad and stops receiving lifecycle callbacks.
     */
    fun release() {
        if (null != parent && parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
        this.activityHash = 0
        destroy()
        application?.unregisterActivityLifecycleCallbacks(this)
    }

    fun setCode(code: String?) {

    }

    fun getATAdInfo(): ATAdInfo? {
        return null
    }

    fun getAdUnitId(): String? {
        return report?.unitId
    }

    override fun getReport(): AdReport? {
        return report
    }

    fun getSceneId(): String? {
        return report?.scene
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activityHash == activity.hashCode()) {
            release()
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }
}

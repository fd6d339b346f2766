package info

import android.content.Context

/**
 * App context and the provider of device and app ids, set once at start.
 */
object AppInfo {
    lateinit var context: Context
        private set
    lateinit var provider: AppInfoProvider
        private set

    fun init(context: Context, provider: AppInfoProvider) {
        this.context = context
        this.provider = provider
    }
}

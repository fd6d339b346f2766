/*
 * Supplies the default body of each game lifecycle callback. Every method only writes a debug line
 * naming the callback's class and the step. None reads its intent, bundle, configuration or result
 * arguments; they are there so each signature mirrors its callback. @JvmStatic lets Java call them
 * as plain static methods, as in GameLifecycleHelper.onPause(this).
 */
package lifecycle

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.cocos.service.SDKWrapper
import logging.Logger

/**
 * The default step of each game lifecycle callback: it records the step in the log.
 */
object GameLifecycleHelper {
    /**
     * Builds the line through Logger.d, so a callback of class GamePlugin calling onPause logs
     * "GamePlugin: onPause" under tag Logger; simpleName drops the package.
     */
    private fun step(callback: SDKWrapper.SDKInterface, name: String) =
        Logger.d("%s: %s", callback.javaClass.simpleName, name)

    /**
     * The context is taken only to match the callback's signature; nothing is stored, so init sets
     * nothing up.
     */
    @JvmStatic fun init(callback: SDKWrapper.SDKInterface, context: Context) = step(callback, "init")
    @JvmStatic fun onNewIntent(callback: SDKWrapper.SDKInterface, intent: Intent?) = step(callback, "onNewIntent")
    @JvmStatic fun onRestoreInstanceState(callback: SDKWrapper.SDKInterface, bundle: Bundle?) = step(callback, "onRestoreInstanceState")
    @JvmStatic fun onPause(callback: SDKWrapper.SDKInterface) = step(callback, "onPause")
    @JvmStatic fun onResume(callback: SDKWrapper.SDKInterface) = step(callback, "onResume")
    @JvmStatic fun onStop(callback: SDKWrapper.SDKInterface) = step(callback, "onStop")
    @JvmStatic fun onDestroy(callback: SDKWrapper.SDKInterface) = step(callback, "onDestroy")
    @JvmStatic fun onLowMemory(callback: SDKWrapper.SDKInterface) = step(callback, "onLowMemory")
    @JvmStatic fun onBackPressed(callback: SDKWrapper.SDKInterface) = step(callback, "onBackPressed")
    @JvmStatic fun onConfigurationChanged(callback: SDKWrapper.SDKInterface, newConfig: Configuration?) = step(callback, "onConfigurationChanged")
    @JvmStatic fun onActivityResult(callback: SDKWrapper.SDKInterface, requestCode: Int, resultCode: Int, data: Intent?) = step(callback, "onActivityResult")
    @JvmStatic fun onSaveInstanceState(callback: SDKWrapper.SDKInterface, outState: Bundle?) = step(callback, "onSaveInstanceState")
    @JvmStatic fun onStart(callback: SDKWrapper.SDKInterface) = step(callback, "onStart")
    @JvmStatic fun onRestart(callback: SDKWrapper.SDKInterface) = step(callback, "onRestart")
}

/*
 * Shows the splash screen and asks for privacy-policy consent. Only after acceptance does it wait
 * one second, open AppActivity and finish. The delayed jump is one Runnable, so onDestroy can
 * remove it from the main handler.
 */
package com.jay.cocos.launcher

import android.content.Intent
import android.os.Bundle

import assets.MainHandler
import com.cocos.game.AppActivity
import com.jay.base.activity.BaseActivity
import com.jay.cocos.R

class SplashActivity : BaseActivity() {

    private var hasResumed = false

    /**
     * Kept as a field so removeCallbacks in onDestroy matches the instance that was posted.
     */
    private val jump = Runnable { jumpToGame(this) }

    /**
     * 延迟 1 秒后跳转到游戏页面。
     */
    private fun scheduleJump() {
        // Waits 1000 ms on the main handler before opening the game screen; onDestroy cancels it.
        MainHandler.getHandler().postDelayed(jump, 1000)
    }

    /**
     * 跳转到游戏页面
     */
    private fun jumpToGame(activity: SplashActivity) {
        activity.startActivity(Intent(activity, AppActivity::class.java))
        activity.overridePendingTransition(-1, R.anim.splash_exit)
        // Finishing removes the splash from the back stack, so pressing back in the game does not
        // return here.
        activity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrivacyPolicyLauncher.requestPrivacyPolicy(this, object : PrivacyPolicyLauncher.PrivacyCallback {
            override fun onAccept() {
                // Only acceptance schedules the jump.
                scheduleJump()
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a jump still pending within the one-second wait if the splash is destroyed.
        MainHandler.getHandler().removeCallbacks(jump)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!hasResumed) {
            hasResumed = true
        }
    }


}

package com.jay.cocos.protocol

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import json.AppContext
import org.json.JSONObject

/**
 * Vibrates the device once at one of three strengths chosen by the script's "leavl" value. It
 * picks the system vibrator service that matches the Android version.
 */
class VibrateProtocol : BaseProtocol() {
    override fun getProtocolName(): String {
        return "showVibrate"
    }

    override fun handleJson(json: Any) {
        super.handleJson(json)
        if (json is JSONObject) {
            val level = json.optString("leavl")
            vibrate(AppContext.getContext(), level)
        }
    }

    fun vibrate(context: Context,level: String) {
        // Nothing happens when the service is missing or the device has no vibrator.
        val vibrator = findVibrator(context) ?: return
        if (!vibrator.hasVibrator()) return
        // These defaults equal level "1", so any other or missing level, such as "5", vibrates for
        // 30 ms at amplitude 50.
        var duration = 30L
        var amplitude = 50

        when (level) {
            "1" -> {
                duration = 30L
                amplitude = 50
            }
            "2" -> {
                duration = 60L
                amplitude = 150
            }
            "3" -> {
                // 255 is the highest amplitude VibrationEffect accepts.
                duration = 100L
                amplitude = 255
            }
        }

        // Before API 26 only the duration can be set, so the amplitude is dropped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    duration,
                    amplitude
                )
            )
        } else {
            vibrator.vibrate(duration)
        }
    }

    private fun findVibrator(context: Context): Vibrator? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            manager.defaultVibrator
        } else {
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }
}

/*
 * A DialogFragment base whose overridable properties configure the dialog window in stages.
 * onCreate applies the theme. onCreateView sets up the Dialog itself (full screen, transparent
 * background, dim, no title, cancel rules, back-key blocking) and inflates layoutResId.
 * onViewCreated hands control to onViewReady. onStart sets gravity, size, animation and window
 * style once the window exists. show and dismiss commit with state loss allowed and print errors
 * instead of throwing.
 */
package com.jay.cocos.view.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import assets.ScreenUtils
import com.jay.cocos.R
import json.WindowUtils

abstract class BaseDialogFragment : DialogFragment() {

    companion object {
        /**
         * Returning true consumes the back key for both its down and up events, and any other key
         * returns false and is handled normally.
         */
        private fun isBackKey(dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent): Boolean =
                keyCode == KeyEvent.KEYCODE_BACK
    }

    protected open val isFullScreen: Boolean
        get() = false

    open val isDimBackground: Boolean
        get() = true

    open val isWindowEffectDisabled: Boolean
        get() = false

    @get:LayoutRes
    abstract val layoutResId: Int

    @get:StyleRes
    open val themeResId: Int
        get() = R.style.BaseDialogTheme

    open val isOutsideTouchCancelable: Boolean
        get() = true

    open val isDialogCancelable: Boolean
        get() =  true

    open val isBackPressAllowed: Boolean
        get() =  true

    open val isFullScreenFlag: Boolean
        get() = false

    /**
     * With the MATCH_PARENT defaults the dialog fills the screen width and height.
     */
    open val dialogWidth: Int
        get() =  ViewGroup.LayoutParams.MATCH_PARENT

    open val dialogHeight: Int
        get() =  ViewGroup.LayoutParams.MATCH_PARENT

    @get:StyleRes
    open val animationStyle: Int
        get() = R.style.DialogAnimation

    open val gravity: Int
        get() =  Gravity.CENTER

    open val dimAmount: Float
        get() =  0.6f

    abstract val fragmentTag: String

    abstract fun onViewReady()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme applies before the dialog is built.
        setStyle(STYLE_NORMAL, themeResId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        if (dialog != null) {
            if (isFullScreen) {
                ScreenUtils.setFullScreen(dialog.window)
            }
            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 0.6 is the default value, so setDimAmount runs only when a subclass overrides it,
            // e.g. 0.3f is applied while 0.6f leaves the theme's dim as it is.
            if (dimAmount != 0.6f) {
                dialog.window?.setDimAmount(dimAmount)
            }
            // The feature request happens before the inflated view becomes the dialog's content,
            // which the platform requires.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(isOutsideTouchCancelable)
            dialog.setCancelable(isDialogCancelable)
            if (isBackPressAllowed.not()) {
                // The key listener is installed only when back press is disallowed, so by default
                // the back key closes the dialog as usual.
                dialog.setOnKeyListener { dialogInterface, keyCode, keyEvent ->  isBackKey(dialogInterface, keyCode, keyEvent) }
            }
        }

        return inflater.inflate(layoutResId, container, false)
    }

    override fun onStart() {
        // A BadTokenException from showing the window is swallowed so that the window setup below
        // still runs.
        try {
            super.onStart()
        } catch (ignored: WindowManager.BadTokenException) {
        }

        val dialog: Dialog?
        try {
            dialog = this.dialog
            if (dialog == null) {
                return
            }

            val window = dialog.window
            window?.also {
                window.setGravity(gravity)
                val attributes = window.attributes
                val height = dialogHeight
                attributes?.height = height
                window.attributes = attributes
                // Width and height are both applied here, and with the MATCH_PARENT defaults the
                // window fills the screen.
                window.setLayout(dialogWidth, height)
                // -1 means no custom window animation, so subclasses return it to keep the theme's
                // animation.
                if (animationStyle != -1) {
                    window.setWindowAnimations(animationStyle)
                }

                // Subclasses turn this off to skip the shared dim and full-screen styling.
                if (!isWindowEffectDisabled) {
                    WindowUtils.applyWindowStyle(window, isDimBackground, isFullScreenFlag)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (dismissCallback != null) {
            dismissCallback?.invoke()
            dismissCallback = null
        }

        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    private var dismissCallback: (() -> Unit)? = null

    /**
     * dismissAllowingStateLoss avoids the exception a normal dismiss raises after the host has
     * saved its state.
     */
    override fun dismiss() {
        try {
            super.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun show(fragmentManager: FragmentManager?) {
        try {
            // The isAdded check keeps a second call from adding the same fragment again, and a
            // null manager makes the call do nothing.
            if (!isAdded) {
                fragmentManager?.beginTransaction()?.add(this, fragmentTag)?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

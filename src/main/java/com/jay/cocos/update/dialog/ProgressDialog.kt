/*
 * Shows download progress for an update package and then switches to an install prompt. onCreate
 * sizes the window, starts the spinner and binds every view. Callers then drive it with
 * setProgress while downloading and setDownloadComplete once the file exists. Both touch lateinit
 * views, so they work only after the dialog has been shown and onCreate has run. Tapping the
 * install button passes the stored file to FileDownloader.installApk and closes the dialog.
 */
package com.jay.cocos.update.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import app.download.FileDownloader
import assets.ScreenUtils
import com.jay.cocos.R
import com.jay.cocos.view.dialog.BaseDialogOld
import java.io.File

@SuppressLint("SetTextI18n")
class ProgressDialog : BaseDialogOld {
    private lateinit var ivLoading: ImageView
    private lateinit var rotateAnim: Animation
    private lateinit var tvProgress: TextView
    private lateinit var tip: TextView
    private lateinit var ivInstall: ImageView
    /**
     * Stays null until setDownloadComplete, so a tap on install before then only dismisses.
     */
    private var apkFile: File? = null
    private lateinit var tvSuccess: TextView


    constructor(context: Context) : this(context, R.style.UpdateDialogTheme)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    private fun setEvent() {
        ivInstall.setOnClickListener {
            apkFile?.let { FileDownloader.installApk(it) }
            dismiss()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress)
        window?.setGravity(Gravity.CENTER)
        val attr = window?.attributes
        val screenWidth = ScreenUtils.getScreenWidth(context)
        attr?.width = screenWidth  // 宽度为屏幕宽度
        // Integer division keeps the 709:442 shape, e.g. a width of 1080 gives 1080 * 442 / 709 =
        // 673.
        attr?.height = (screenWidth * 442 / 709) // 高度按 709:442 的宽高比
        window?.attributes = attr
        ivLoading = findViewById(R.id.iv_loading)
        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_loading)
        ivLoading.startAnimation(rotateAnim)
        tvProgress = findViewById(R.id.tv_progress)
        tip = findViewById(R.id.tip)
        ivInstall = findViewById(R.id.iv_install)
        tvSuccess = findViewById(R.id.tv_success)
        setEvent()
    }

    fun setDownloadComplete(path: String) {
        apkFile = File(path)
        // The animation is cancelled, not just hidden, so the spinner stops running once the view
        // goes invisible.
        rotateAnim.cancel()
        ivLoading.visibility = View.INVISIBLE
        tvProgress.visibility = View.INVISIBLE
        tip.visibility = View.INVISIBLE
        ivInstall.visibility = View.VISIBLE
        tvSuccess.visibility = View.VISIBLE
    }

    /**
     * The value is shown as given with no clamping, e.g. 37 displays "37%".
     */
    fun setProgress(progress: Int) {
        tvProgress.text = "$progress%"
    }
}

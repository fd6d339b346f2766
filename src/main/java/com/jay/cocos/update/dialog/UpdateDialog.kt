/*
 * Presents an available update with its version and changelog. The update button hands the stored
 * UpdateInfo to UpdateManager.startUpdate and dismisses, and the cancel button just dismisses.
 * setData writes to views bound in onCreate, so it has to be called after show() has created the
 * dialog.
 */
package com.jay.cocos.update.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.update.UpdateManager
import assets.ScreenUtils
import com.jay.cocos.R
import com.jay.cocos.update.bean.UpdateInfo
import com.jay.cocos.view.dialog.BaseDialogOld

class UpdateDialog : BaseDialogOld {
    private lateinit var update: ImageView
    /**
     * Looked up on first use, which has to come after setContentView in onCreate.
     */
    private val cancel by lazy { findViewById<ImageView>(R.id.cancel) }
    private lateinit var tvVersion: TextView
    private lateinit var upgradeDesc: TextView
    /**
     * Type 2 makes the dialog mandatory. setData then hides cancel and blocks back and
     * outside-touch closing, while any other type leaves those defaults alone.
     */
    private var updateType = 2
    private var info: UpdateInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        window?.setGravity(Gravity.CENTER)
        val attr = window?.attributes
        val screenWidth = ScreenUtils.getScreenWidth(context)
        attr?.width = screenWidth  // 宽度为屏幕宽度
        attr?.height = screenWidth // 高度与屏幕宽度相同
        window?.attributes = attr
        update = findViewById(R.id.update)
        update.setOnClickListener {
            // info is passed as is and is still null if setData was never called.
            UpdateManager.getInstance().startUpdate(info)
            dismiss()
        }
        cancel.setOnClickListener {
            dismiss()
        }
        tvVersion = findViewById(R.id.tv_version)
        upgradeDesc = findViewById(R.id.upgrade_desc)
    }


    constructor(context: Context) : this(context, R.style.UpdateDialogTheme)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * Returns the dialog itself so calls can be chained.
     */
    fun setData(info: UpdateInfo): UpdateDialog {
        this.info = info
        updateType = info.upgradeType
        if (updateType == 2) {
            cancel.visibility = View.GONE
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        tvVersion.text = info.targetAppVer
        upgradeDesc.text = info.changelog
        return this
    }


}

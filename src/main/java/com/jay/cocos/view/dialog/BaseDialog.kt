/*
 * A template for dialogs: onCreate inflates the subclass layout, then calls initView, initData and
 * initEvent in that order, so data and listeners can rely on views found in initView.
 */
package com.jay.cocos.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.jay.cocos.R

abstract class BaseDialog : Dialog {
    constructor(context: Context, themeResId: Int = R.style.BaseDialogTheme) : super(context, themeResId)

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun initEvent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        initView()
        initData()
        initEvent()
    }
}

/*
 * A BaseDialogOld subclass that adds nothing, only passing the context and optional theme to the
 * base constructors.
 */
package com.jay.cocos.update.dialog;

import android.content.Context;

import com.jay.cocos.view.dialog.BaseDialogOld;

/**
 * （普通升级）
 */
public class NormalUpgradeDialog extends BaseDialogOld {
    public NormalUpgradeDialog(Context context) {
        super(context);
    }

    public NormalUpgradeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

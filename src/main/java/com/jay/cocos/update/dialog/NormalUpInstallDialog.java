/*
 * A BaseDialogOld subclass that adds nothing, only passing the context and optional theme to the
 * base constructors.
 */
package com.jay.cocos.update.dialog;

import android.content.Context;

import com.jay.cocos.view.dialog.BaseDialogOld;

public class NormalUpInstallDialog extends BaseDialogOld {
    public NormalUpInstallDialog(Context context) {
        super(context);
    }

    public NormalUpInstallDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

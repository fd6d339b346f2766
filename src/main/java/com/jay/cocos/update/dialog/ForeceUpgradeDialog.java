package com.jay.cocos.update.dialog;

import android.app.Activity;
import android.content.Context;

import com.jay.cocos.view.dialog.BaseDialogOld;

public class ForeceUpgradeDialog extends BaseDialogOld {
    private Activity mActivity;

    public ForeceUpgradeDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor records the Activity; built with the one-argument constructor,
     * getActivity returns null.
     */
    public ForeceUpgradeDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public Activity getActivity() {
        return mActivity;
    }
}

/*
 * A BaseDialogOld subclass that keeps its context as an Activity for getActivity, but only when
 * built with a theme from an Activity context.
 */
package com.jay.cocos.update.dialog;

import android.app.Activity;
import android.content.Context;

import com.jay.cocos.view.dialog.BaseDialogOld;

public class ForceUpgradeDialog extends BaseDialogOld {
    private Activity mActivity;

    /**
     * This constructor never sets mActivity, so getActivity returns null afterwards.
     */
    public ForceUpgradeDialog(Context context) {
        super(context);
    }

    public ForceUpgradeDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public Activity getActivity() {
        return mActivity;
    }
}

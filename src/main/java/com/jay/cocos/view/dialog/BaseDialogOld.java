/*
 * A Dialog base that hides the navigation bar in immersive mode whenever it is shown, and records
 * each shown dialog in DialogRegistry keyed by its context. show returns early for a finishing or
 * destroyed Activity; otherwise it applies the flags, reapplies them on every system UI visibility
 * change, shows, then registers. dismiss unregisters unless setIsAutoDismiss was called, then
 * ignores any exception from the platform dismiss.
 */
package com.jay.cocos.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class BaseDialogOld extends Dialog {
    protected Context context;
    /**
     * When true, dismiss leaves the registry entry in place; only setIsAutoDismiss sets it, and
     * nothing clears it.
     */
    boolean isAuto = false;

    public BaseDialogOld(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialogOld(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected BaseDialogOld(@NonNull Context context, boolean cancelable, @NonNull DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * 去除底部虚拟按键
     */
    static void hideBottomNav(Dialog dialog) {
        hideBottomNavInner(dialog);
    }

    private static void hideBottomNavInner(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With immersive mode, a swipe from the edge brings the bar back, which fires the
        // visibility listener set up in show.
        final int visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        attributes.systemUiVisibility = visibility;
        window.setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        if (!isAuto)DialogRegistry.unregister(context, this);
        // Any exception from the platform dismiss is swallowed, so callers need no try block.
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    public void setIsAutoDismiss() {
        isAuto = true;
    }

    @Override
    public void show() {
        // Returns before showing, so such a dialog is neither shown nor registered.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        hideBottomNavInner(this);
        Window window = getWindow();
        // Each change in system UI visibility, such as the user revealing the bar, reapplies the
        // hide flags.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        hideBottomNav(BaseDialogOld.this);
                    }
                });
        super.show();
        // Runs only if super.show did not throw, and uses the same context key that dismiss
        // unregisters with.
        DialogRegistry.register(context, this);
    }

}

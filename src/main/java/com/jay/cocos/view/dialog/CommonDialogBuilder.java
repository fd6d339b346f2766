/*
 * Builds a fixed-size, centered BaseDialogOld with a title, a scrolling message, a close button
 * and two action buttons. create must run first: it inflates the layout, finds the views and makes
 * the dialog, and every setter dereferences those fields. Setters return this for chaining, while
 * show and dismiss check the dialog for null. Both action buttons report to a CommonDialogCallback
 * through one shared listener, whereas the close button dismisses the dialog itself.
 */
package com.jay.cocos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jay.cocos.R;

import assets.SizeUtils;

public class CommonDialogBuilder {
    private Dialog dialog;
    private TextView messageView;
    private TextView titleView;
    private View closeButton;
    private TextView negativeButton;
    private TextView positiveButton;
    private Display display;
    private Context context;
    private CommonDialogCallback callback;
    private View.OnClickListener clickListener;
    private DialogInterface.OnDismissListener dismissListener;

    public CommonDialogBuilder(Context mContext) {
        this.context = mContext;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Calling this more than once makes a new dialog and view set, leaving the earlier dialog
     * untouched.
     */
    public CommonDialogBuilder create() {
        View view = LayoutInflater.from(context).inflate(R.layout.b, null);

        closeButton = view.findViewById(R.id.h);
        messageView = view.findViewById(R.id.p);
        // Lets a long message scroll inside the fixed dialog height instead of being cut off.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleView = view.findViewById(R.id.z);
        negativeButton = view.findViewById(R.id.n);
        positiveButton = view.findViewById(R.id.o);

        dialog = new BaseDialogOld(context, R.style.c);
        // Fixed 347 by 249 dp size, converted to pixels for the current screen density.
        int w = SizeUtils.dp2px(347);
        int h = SizeUtils.dp2px(249);
        ViewGroup.LayoutParams resolution = new ViewGroup.LayoutParams(w, h);
        dialog.setContentView(view, resolution);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.b);
        dialogWindow.setGravity(Gravity.CENTER);

        // Runs the optional click listener first, then dismisses, so the listener sees the dialog
        // still showing.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onClick(v);
                }
                dismiss();

            }
        });

        // Forwards every dismissal, whether from the close button, dismiss or the platform, to the
        // listener if one is set.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null){
                    dismissListener.onDismiss(dialog);
                }
            }
        });

        return this;
    }

    /**
     * Dispatches by view id; neither branch dismisses the dialog, so the callback must call
     * dismiss if the dialog should close.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.n) {
                if(callback!=null){
                    callback.onCancel();
                }
            } else if (id == R.id.o) {
                if (callback!=null){
                    callback.onConfirm();
                }
            }
        }
    };



    /**
     * Does nothing before create, and ignores any exception thrown while dismissing.
     */
    public void dismiss(){
        try{
        if (dialog!=null){
            dialog.dismiss();
        }}catch (Exception e){

        }
    }

    /**
     * Throws if called before create, since dialog is still null.
     */
    public CommonDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialogBuilder hideCloseButton(){
        // INVISIBLE keeps the button's layout space, so the other views do not shift.
        closeButton.setVisibility(View.INVISIBLE);
        return this;
    }

    public CommonDialogBuilder hideNegativeButton(){
        // GONE removes the button from layout, letting the remaining button take its space.
        negativeButton.setVisibility(View.GONE);
        return this;
    }

    public CommonDialogBuilder setCallback(CommonDialogCallback callback){
        this.callback = callback;
        // The buttons get a click listener only here, so without setCallback tapping them does
        // nothing.
        negativeButton.setOnClickListener(buttonClickListener);
        positiveButton.setOnClickListener(buttonClickListener);
        return this;
    }

    public CommonDialogBuilder setPositiveBackground(int res){
        positiveButton.setBackgroundResource(res);
        return this;
    }

    public CommonDialogBuilder setMessage(String msg) {
        messageView.setText(msg);
        return this;
    }

    public CommonDialogBuilder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Before create this silently does nothing.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public interface CommonDialogCallback{
        void onConfirm();
        void onCancel();
    }
}

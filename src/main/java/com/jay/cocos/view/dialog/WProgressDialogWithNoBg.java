/*
 * A loading dialog built on BaseDialogOld. The constructor inflates a layout holding a background
 * container, an image whose background is an AnimationDrawable, and a message view, then centers
 * the window. The animation starts on focus changes, and the setters restyle the container, show a
 * message or shrink the image.
 */
package com.jay.cocos.view.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jay.cocos.R;

import assets.SizeUtils;

public class WProgressDialogWithNoBg extends BaseDialogOld {
    private ImageView mIvLoading;
    private TextView mTvMsg;
    private Context mContext;
    private LinearLayout mLLBg;

    public WProgressDialogWithNoBg(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Views are bound in the constructor, so they exist before any setter runs; the setters
        // still null-check them.
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.e, null);
        setContentView(contentView);
        mLLBg = contentView.findViewById(R.id.m);
        mIvLoading = contentView.findViewById(R.id.k);
        mTvMsg = contentView.findViewById(R.id.u);

        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both gaining and losing focus, and restarts the animation each time.
        if (mIvLoading == null) return;
        // The cast throws ClassCastException if the image background is not an AnimationDrawable.
        AnimationDrawable mAnimation = (AnimationDrawable) mIvLoading.getBackground();
        if(mAnimation != null)
            mAnimation.start();
    }

    public void setBackground(int resId){
        if (mLLBg != null){
            mLLBg.setBackgroundResource(resId);
        }
    }

    public void setMessage(String message){
        if (mTvMsg != null){
            mTvMsg.setText(message);
            // The message view is made visible only once text is set.
            mTvMsg.setVisibility(View.VISIBLE);
        }
    }

    public void setProgressImageParams(){
        if(mIvLoading!=null){
            // The cast assumes the image sits directly in a LinearLayout; 17 dp is converted to
            // pixels for both sides.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvLoading.getLayoutParams();
            layoutParams.width= SizeUtils.dp2px(17);
            layoutParams.height= SizeUtils.dp2px(17);
            mIvLoading.setLayoutParams(layoutParams);
        }
    }
}

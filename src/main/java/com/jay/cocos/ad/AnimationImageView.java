/*
 * Image view that cancels and drops its held Animation when detached from the window, so it does
 * not keep running on a detached view.
 */
package com.jay.cocos.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

public class AnimationImageView extends AppCompatImageView {

    private Animation animation;
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null check covers detaching when no animation was ever set, or detaching a second time
        // after it was cleared.
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

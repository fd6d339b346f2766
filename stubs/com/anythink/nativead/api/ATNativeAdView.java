// Stands in for the AnyThink SDK class com.anythink.nativead.api.ATNativeAdView.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

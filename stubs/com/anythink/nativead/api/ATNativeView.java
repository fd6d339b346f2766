// Stands in for the AnyThink SDK class com.anythink.nativead.api.ATNativeView.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;

public class ATNativeView extends ATNativeAdView {
    public ATNativeView(Context context) {
        this(context, null);
    }

    public ATNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

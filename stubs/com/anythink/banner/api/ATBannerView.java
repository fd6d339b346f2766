// Stands in for the AnyThink SDK class com.anythink.banner.api.ATBannerView.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATBannerView extends FrameLayout {
    public ATBannerView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}

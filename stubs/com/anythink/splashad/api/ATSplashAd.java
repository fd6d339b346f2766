// Stands in for the AnyThink SDK class com.anythink.splashad.api.ATSplashAd.
package com.anythink.splashad.api;

import android.content.Context;

public class ATSplashAd {
    public ATSplashAd(Context context, String placementId, Object listener) {
    }
}

// Stands in for the AnyThink SDK interface com.anythink.nativead.api.ATNativeEventExListener.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventExListener extends ATNativeEventListener {
    void onDeeplinkCallback(ATNativeAdView view, ATAdInfo atAdInfo, boolean success);
}

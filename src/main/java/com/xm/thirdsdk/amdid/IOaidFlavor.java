package com.xm.thirdsdk.amdid;

import android.content.Context;

public interface IOaidFlavor {
    /**
     * Answers once through callback: onSupport with the ids, or onError with the reason.
     */
    void initOaidSdk(Context context, IXMOaIdSupplier callback);
}

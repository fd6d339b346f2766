// Stands in for the AnyThink SDK interface com.anythink.core.api.ATAdSourceStatusListener.
package com.anythink.core.api;

public interface ATAdSourceStatusListener {
    void onAdSourceAttempt(ATAdInfo atAdInfo);

    void onAdSourceBiddingAttempt(ATAdInfo atAdInfo);

    void onAdSourceBiddingFilled(ATAdInfo atAdInfo);

    void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError);

    void onAdSourceLoadFilled(ATAdInfo atAdInfo);

    void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError);
}

// Stands in for the AnyThink SDK interface com.anythink.rewardvideo.api.ATRewardVideoExListener.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoExListener extends ATRewardVideoListener {
    void onDeeplinkCallback(ATAdInfo atAdInfo, boolean success);

    void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo);

    void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo);

    void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo);

    void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo);

    void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo);

    void onAgainReward(ATAdInfo atAdInfo);

    void onRewardFailed(ATAdInfo atAdInfo);

    void onAgainRewardFailed(ATAdInfo atAdInfo);
}

// Stands in for the AnyThink SDK class com.anythink.core.api.ATAdInfo.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getAdsourceId() {
        return "test";
    }

    public String getNetworkPlacementId() {
        return "test_" + placementId;
    }

    public double getEcpm() {
        return 0.0;
    }

    @Override
    public String toString() {
        return "{\"topon_placement\":\"" + placementId + "\",\"adsource_id\":\"test\",\"ecpm\":0.0}";
    }
}

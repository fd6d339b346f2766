// Stands in for the AnyThink SDK class com.anythink.core.api.ATAdInfo.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "{\"topon_placement\":\"" + placementId + "\",\"adsource_id\":\"test\",\"ecpm\":0.0}";
    }
}

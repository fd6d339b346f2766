package report;

import java.util.Map;

/**
 * What an ad report carries: the ad unit, its placement, the scene (or result code) and the
 * error code, plus the caller's custom data.
 */
public final class AdReport {
    final String unitId;
    final String placementId;
    final Map<String, Object> customData;
    String scene;
    String errorCode;

    private AdReport(String unitId, String placementId, String scene, String errorCode,
                     Map<String, Object> customData) {
        this.unitId = unitId;
        this.placementId = placementId;
        this.scene = scene;
        this.errorCode = errorCode;
        this.customData = customData;
    }

    public static AdReport create(String unitId, String placementId, Map<String, Object> customData) {
        return new AdReport(unitId, placementId, null, null, customData);
    }

    /** A copy, so later changes to it leave the original alone. */
    public static AdReport create(AdReport report) {
        return new AdReport(report.unitId, report.placementId, report.scene, report.errorCode,
                report.customData);
    }

    public String getUnitId() {
        return unitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}

/*
 * Builds one JSON object per ad event and posts it gzipped to the batch log endpoint. Each public
 * method only fixes the event name and whether SDK ad info goes along. Callers fill an AdReport
 * with its scene and error code, and its fields are read directly within the package. Nothing is
 * queued or retried here; delivery is left to NetRequest.
 */
package report;

import com.anythink.core.api.ATAdInfo;
import com.jay.http.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

import log.endpoint.LogEndpoints;

/**
 * 广告日志上报：每次上报是一条JSON事件，发到日志批量上报地址
 */
public final class AdReportManager {

    private static final AdReportManager INSTANCE = new AdReportManager();

    private AdReportManager() {
    }

    public static AdReportManager getInstance() {
        return INSTANCE;
    }

    public void reportRequest(AdReport report) {
        send("request", report, null);
    }

    /** The load result; its scene holds "0" or the error code. */
    public void reportEvent(AdReport report) {
        send("event", report, null);
    }

    public void reportLoad(AdReport report, ATAdInfo info) {
        send("load", report, info);
    }

    public void reportAttempt(AdReport report, ATAdInfo info) {
        send("attempt", report, info);
    }

    public void reportShow(AdReport report, ATAdInfo info) {
        send("show", report, info);
    }

    public void reportImpression(AdReport report, ATAdInfo info) {
        send("impression", report, info);
    }

    public void reportClick(AdReport report, ATAdInfo info) {
        send("click", report, info);
    }

    private void send(String event, AdReport report, ATAdInfo info) {
        try {
            JSONObject json = new JSONObject();
            json.put("event", event);
            json.put("unit_id", report.unitId);
            json.put("placement_id", report.placementId);
            // org.json drops a key whose value is null, so an unset scene or error code is left
            // out of the JSON rather than sent as null.
            json.put("scene", report.scene);
            json.put("error_code", report.errorCode);
            if (report.customData != null) json.put("custom_data", new JSONObject(report.customData));
            // The ad info travels as its toString text, not as nested JSON.
            if (info != null) json.put("ad_info", info.toString());
            NetRequest.INSTANCE.postGzip(LogEndpoints.Companion.getBatchUrl(), json.toString());
        } catch (JSONException ignored) {
        }
    }
}

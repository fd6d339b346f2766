/*
 * Turns ad-source status callbacks into load and attempt reports based on the report held by the
 * attached ReportHolder. Failure and fill callbacks copy the holder's report with AdReport.create.
 * Failures also add the error code. Each copy is sent to AdReportManager first as a load report
 * and then as an attempt report. Attempt, bidding-attempt and bidding-filled callbacks are
 * ignored, and nothing is sent while the holder is null.
 */
package ads.wrapper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import ads.anythink.ReportHolder;
import report.AdReport;
import report.AdReportManager;

class AdSourceStatusReporter implements ATAdSourceStatusListener {

    private final String tag;

    private ReportHolder adapter;

    public AdSourceStatusReporter(String tag, ReportHolder adapter) {
        // A null tag falls back to this class's canonical name,
        // ads.wrapper.AdSourceStatusReporter.
        this.tag = tag == null ? getClass().getCanonicalName() : tag;
        this.adapter = adapter;
    }

    @Override
    public void onAdSourceAttempt(ATAdInfo atAdInfo) {
        //不处理
    }

    @Override
    public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
        //不处理
    }

    @Override
    public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
        //上报请求结果
        ReportHolder adapter = this.adapter;
        if (adapter == null) return;
        AdReport holderReport = adapter.getReport();
        // Works on a copy so the error code lands on this report and not on the holder's own
        // report; the same copy then serves as both the load report and the attempt report.
        AdReport report = AdReport.create(holderReport);
        report.setErrorCode(adError.getCode());
        AdReportManager.getInstance().reportLoad(report, atAdInfo);
        //上报尝试
        AdReportManager.getInstance().reportAttempt(report, atAdInfo);
    }

    @Override
    public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
        //不处理
    }

    @Override
    public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
        //指令报告适配器进行上报
        ReportHolder adapter = this.adapter;
        if (adapter == null) return;
        AdReport holderReport = adapter.getReport();
        AdReport report = AdReport.create(holderReport);
        report.setErrorCode(adError.getCode());
        AdReportManager.getInstance().reportLoad(report, atAdInfo);
        //上报尝试
        AdReportManager.getInstance().reportAttempt(report, atAdInfo);
    }

    @Override
    public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
        //指令报告适配器进行上报
        if (adapter == null) return;
        // Each report gets its own fresh copy of the holder report, with no error code set.
        AdReportManager.getInstance().reportLoad(AdReport.create(adapter.getReport()), atAdInfo);
        AdReportManager.getInstance().reportAttempt(AdReport.create(adapter.getReport()), atAdInfo);
    }
}

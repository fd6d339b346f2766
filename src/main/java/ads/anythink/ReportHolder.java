/*
 * Gives access to the AdReport that an ad wrapper reports with.
 */
package ads.anythink;

import report.AdReport;

public interface ReportHolder {
    AdReport getReport();
}

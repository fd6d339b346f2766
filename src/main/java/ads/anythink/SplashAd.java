/*
 * Splash wrapper built with all-null arguments; it holds no report, so getReport returns null.
 */
package ads.anythink;

import com.anythink.splashad.api.ATSplashAd;

import report.AdReport;

public final class SplashAd extends ATSplashAd implements ReportHolder {

    protected SplashAd() {
        super(null, null, null);
    }

    @Override
    public AdReport getReport() {
        return null;
    }
}

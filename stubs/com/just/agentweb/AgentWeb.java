// Stand-in for AgentWeb (com.just.agentweb.AgentWeb): the builder chain CommonWebActivity uses, over a
// plain android.webkit.WebView put into the given parent.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final WebView webView;
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /** Steps back in the page history; false when there is none. */
    public boolean back() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    /** Consumes the back key while the page history allows a step back. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebChromeClient chromeClient;
        private WebViewClient webViewClient;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** The stand-in draws no progress bar. */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** The stand-in adds no JavaScript interfaces, so there is nothing to check. */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        /** The stand-in leaves links to other apps to the WebView. */
        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        /** The stand-in leaves unknown schemes to the WebView. */
        public Builder interceptUnkownUrl() {
            return this;
        }

        /** JavaScript is on, as in AgentWeb. */
        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webViewClient);
            parent.addView(webView, layoutParams);
            return new AgentWeb(webView);
        }
    }
}

/*
 * Holds one request's URL, method, params, headers and retry count behind getters, and its fields
 * are written only through Builder. headerMap has no Builder setter, so it is always null here.
 */
package com.xm.xmcommon.business.http;

import java.util.Map;

/**
 * Built with Builder. The method is a form POST unless get() was called; nothing is encrypted,
 * decrypted or retried unless set.
 */
public class XMRequestParams {
    private String url;
    /**
     * Null stands for the default form POST; get() is the only writer and stores lowercase "get".
     */
    private String method;
    private Map<String, String> paramMap;
    private Map<String, String> headerMap;
    /**
     * 0 unless setRetryCount is called.
     */
    private int retryCount;
    private boolean ep;
    private boolean dr;

    private XMRequestParams() {
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isEp() {
        return ep;
    }

    public boolean isDr() {
        return dr;
    }

    public static class Builder {
        /**
         * Filled in place: build returns this same instance, so setters called after build still
         * change it, and a reused Builder yields one shared object.
         */
        private final XMRequestParams params = new XMRequestParams();

        public Builder setUrl(String url) {
            params.url = url;
            return this;
        }

        public Builder get() {
            params.method = "get";
            return this;
        }

        public Builder setParamMap(Map<String, String> paramMap) {
            params.paramMap = paramMap;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            params.retryCount = retryCount;
            return this;
        }

        public Builder setEp(boolean ep) {
            params.ep = ep;
            return this;
        }

        public Builder setDr(boolean dr) {
            params.dr = dr;
            return this;
        }

        public XMRequestParams build() {
            return params;
        }
    }
}

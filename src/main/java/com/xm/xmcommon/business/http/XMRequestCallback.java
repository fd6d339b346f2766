/*
 * Reports a request's outcome: the response body as text, or an error message.
 */
package com.xm.xmcommon.business.http;

public interface XMRequestCallback {
    void onSuccess(String result);

    void onFailure(String errMsg);
}

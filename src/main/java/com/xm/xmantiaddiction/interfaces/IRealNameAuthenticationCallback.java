/*
 * Receives the reply to a real-name check, or onError when none arrives in time.
 */
package com.xm.xmantiaddiction.interfaces;

import com.xm.xmantiaddiction.bean.AntiAddictionMsg;

import org.json.JSONException;

public interface IRealNameAuthenticationCallback {
    void onSuccess(AntiAddictionMsg msg) throws JSONException;

    void onError();
}

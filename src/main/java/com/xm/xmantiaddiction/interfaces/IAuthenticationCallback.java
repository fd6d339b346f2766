package com.xm.xmantiaddiction.interfaces;

public interface IAuthenticationCallback {
    /**
     * Runs on the UI thread after a valid login reply.
     */
    void onSuccess();
}

package com.xm.xmantiaddiction.bean;

/**
 * Why the anti-addiction socket was last closed. Only IDLE lets it reconnect by itself.
 */
public enum CloseReason {
    IDLE,
    LOGOUT,
    ON_APP_BACKGROUND
}

// Stands in for the AnyThink SDK class com.anythink.core.api.ATAdStatusInfo.
package com.anythink.core.api;

/**
 * Only the loading and ready flags are kept here; the SDK's status also reports the top ad's info,
 * which this stub lacks.
 */
public class ATAdStatusInfo {
    private final boolean loading;
    private final boolean ready;

    public ATAdStatusInfo(boolean loading, boolean ready) {
        this.loading = loading;
        this.ready = ready;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }
}

// Stands in for the AnyThink SDK class com.anythink.core.api.ATDebuggerConfig.
package com.anythink.core.api;

public class ATDebuggerConfig {
    private ATDebuggerConfig() {
    }

    public static class Builder {
        public Builder(int networkFirmId) {
        }

        public ATDebuggerConfig build() {
            return new ATDebuggerConfig();
        }
    }
}

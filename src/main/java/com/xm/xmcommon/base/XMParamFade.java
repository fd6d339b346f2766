package com.xm.xmcommon.base;

/**
 * Parameters the app supplies to the SDK rather than the SDK reading them from the device.
 */
public class XMParamFade {
    private static final CustomParams customParams = new CustomParams();

    public static CustomParams getCustomParams() {
        return customParams;
    }

    public static class CustomParams {
        private final String platformId = "";

        /**
         * Sent with the anti-addiction login; "" here: no platform id is given to this app.
         */
        public String getPlatformId() {
            return platformId;
        }
    }
}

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
        private String platformId = "";

        /**
         * Sent with the anti-addiction login; "" until the app sets it.
         */
        public String getPlatformId() {
            return platformId;
        }

        public void setPlatformId(String platformId) {
            this.platformId = platformId;
        }
    }
}

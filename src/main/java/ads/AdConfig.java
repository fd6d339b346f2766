/*
 * Holds the ad platform app ID and app key as string constants, assigned once in a static
 * initializer.
 */
package ads;

public final class AdConfig {

    // ========== 广告SDK配置 ==========
    /** 广告平台AppID */
    public static final String appId;
    /** 广告平台AppKey */
    public static final String appKey;

    static {
        appId = "YOUR_TOPON_APP_ID";
        appKey = "YOUR_TOPON_APP_KEY";
    }
}

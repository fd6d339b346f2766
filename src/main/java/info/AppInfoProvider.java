/*
 * Declares string accessors for device, app, channel, SDK version and user identifiers.
 */
package info;

public interface AppInfoProvider {
    String getDeviceId();

    String getAppId();

    String getChannel();

    String getSdkVersion();

    String getUserId();
}

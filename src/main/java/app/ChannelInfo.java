/*
 * Fixed channel settings behind one shared instance: the "official" channel, test mode on, and
 * marked disabled.
 */
package app;

/**
 * 应用程序定制信息。
 */
public final class ChannelInfo {
    public final static ChannelInfo INSTANCE = new ChannelInfo();

    private ChannelInfo() {
    }

    public final String getChannel() {
        return "official";
    }

    public final boolean isTestMode() {
        return true;
    }

    public final boolean isEnabled() {
        return false;
    }
}

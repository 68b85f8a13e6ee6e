package unnamed;

/** The app's version code and its release channel, as sent to the server. */
public final class AppVersion {
    public final long versionCode;
    public final String channel;

    public AppVersion(long versionCode, String channel) {
        this.versionCode = versionCode;
        this.channel = channel;
    }
}

package unnamed;

/** A release offered by the server's update check. */
public final class UpdateInfo {
    public final int versionCode;
    public final String versionName;
    public final long sizeBytes;
    /** Lowercase hex SHA-256 of the APK. */
    public final String sha256;

    public UpdateInfo(int versionCode, String versionName, long sizeBytes, String sha256) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.sizeBytes = sizeBytes;
        this.sha256 = sha256;
    }
}

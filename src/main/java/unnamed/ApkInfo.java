package unnamed;

import java.util.Set;

/** What one downloaded APK file declares: package, version, split name (null for the base APK) and signer digests. */
public final class ApkInfo {
    public final String packageName;
    public final long versionCode;
    public final String splitName;
    public final Set attributes;

    public ApkInfo(String packageName, long versionCode, String splitName, Set attributes) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.splitName = splitName;
        this.attributes = attributes;
    }
}

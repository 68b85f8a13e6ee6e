package unnamed;

import java.util.List;
import java.util.Set;

/**
 * A checked RuStore manifest: the app, its version, the lowercase SHA-256 pins its signers must
 * match, and the archives to download with their summed size.
 */
public final class ApkRequest {
    public final String packageName;
    public final String title;
    public final String versionName;
    public final long versionCode;
    public final int minSdk;
    public final Set<String> allowedAttributes;
    public final List<RuStoreArchive> archives;
    public final long totalSize;

    public ApkRequest(String packageName, String title, String versionName, long versionCode, int minSdk,
            Set<String> allowedAttributes, List<RuStoreArchive> archives, long totalSize) {
        this.packageName = packageName;
        this.title = title;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.minSdk = minSdk;
        this.allowedAttributes = allowedAttributes;
        this.archives = archives;
        this.totalSize = totalSize;
    }
}

package unnamed;

import java.util.List;

/** A checked Google Play manifest: the app, its version, its APK files (one base.apk) and their summed size. */
public final class PlayManifest {
    /** Names a split APK may have besides base.apk. */
    public static final RegexPattern PATTERN = new RegexPattern("[A-Za-z0-9_.-]+\\.apk");

    public final String packageName;
    public final String title;
    public final String versionName;
    public final long versionCode;
    public final List<PlayManifestFile> files;
    public final long size;

    public PlayManifest(String packageName, String title, String versionName, long versionCode, List<PlayManifestFile> files, long size) {
        this.packageName = packageName;
        this.title = title;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.files = files;
        this.size = size;
    }
}

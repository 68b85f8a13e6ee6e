package unnamed;

import java.io.File;

/** A downloaded update APK whose size and SHA-256 matched the release. */
public final class UpdateDownloaded extends UpdateResult {
    public final File apkFile;

    public UpdateDownloaded(File apkFile) {
        this.apkFile = apkFile;
    }
}

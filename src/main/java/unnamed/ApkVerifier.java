package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** What an APK check reads besides the signature: the manifest, its split name, valid package names. */
public final class ApkVerifier {
    public static final RegexPattern packageNamePattern = new RegexPattern("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+");

    /** The binary AndroidManifest.xml of the APK. */
    public static byte[] readManifest(File apk) throws IOException {
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry entry = zip.getEntry("AndroidManifest.xml");
            if (entry == null) {
                throw new IOException("No AndroidManifest.xml in " + apk);
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return in.readAllBytes();
            }
        }
    }

    /** The split attribute of the binary manifest: null for the base APK. */
    public static String hash(byte[] manifest) throws ManifestParseException {
        Object split = PlayerUtils.readManifestAttribute(java.nio.ByteBuffer.wrap(manifest), "manifest", "split", 0);
        return split instanceof String ? (String) split : null;
    }
}

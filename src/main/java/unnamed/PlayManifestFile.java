package unnamed;

import java.net.URI;

/** One APK of a checked Google Play manifest: its name, where to fetch it, its size, hashes and the cookie the fetch sends. */
public final class PlayManifestFile {
    public final String name;
    public final URI uri;
    public final long size;
    public final String sha256;
    public final String sha1;
    public final String cookie;

    public PlayManifestFile(String name, URI uri, long size, String sha256, String sha1, String cookie) {
        this.name = name;
        this.uri = uri;
        this.size = size;
        this.sha256 = sha256;
        this.sha1 = sha1;
        this.cookie = cookie;
    }
}

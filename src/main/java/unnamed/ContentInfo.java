/*
 * Opens a finished download for copying. A file uri is read straight from its path, and any other
 * scheme goes through the content resolver. The getters return the name, size, media type and mime
 * type given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A finished download as the private store copies it: read from its file or content uri. */
public final class ContentInfo implements ResourceSource {
    public final String name;
    public final String mimeType;
    public final MediaType kind;
    public final Long size;
    public final Uri uri;
    public final Context context;
    public final String location;

    public ContentInfo(String name, String mimeType, MediaType kind, Long size, Uri uri, Context context, String location) {
        this.name = name;
        this.mimeType = mimeType;
        this.kind = kind;
        this.size = size;
        this.uri = uri;
        this.context = context;
        this.location = location;
    }

    @Override
    public InputStream openStream() throws IOException {
        // getScheme can return null. Calling equals on the literal handles that case by sending it
        // down the resolver path.
        if ("file".equals(uri.getScheme())) {
            String path = uri.getPath();
            if (path == null) {
                throw new IOException("No path");
            }
            return new FileInputStream(new File(path));
        }
        InputStream input = context.getContentResolver().openInputStream(uri);
        // ContentResolver.openInputStream may return null. Turning that into an IOException naming
        // the location gives callers a single way to learn of a failure.
        if (input == null) {
            throw new IOException("Cannot read " + location);
        }
        return input;
    }

    @Override
    public Long getSize() {
        return size;
    }

    @Override
    public MediaType getHash() {
        // Returns the media type given at construction, not a digest of the content.
        return kind;
    }

    /** The mime type: the store keeps it in the entry under this name. */
    @Override
    public String getPath() {
        return mimeType;
    }

    @Override
    public String getName() {
        return name;
    }
}

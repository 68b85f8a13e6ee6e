package unnamed;

/**
 * One media file of the library: a scanned download, or a private item shown through the same
 * adapter (id "vault|" + its stored id, uri the private file).
 */
public final class MediaEntry2 {
    public final String id;
    public final String uri;
    public final String name;
    public final String mimeType;
    public final MediaType type;
    public final long size;
    /** When the file was downloaded or added, in epoch milliseconds. */
    public final long date;
    public final long lastModified;
    /** In seconds, null when unknown. */
    public final Long duration;
    /** The video height as text, null when unknown. */
    public final String height;

    public MediaEntry2(String id, String uri, String name, String mimeType, MediaType type, long size, long date,
            long lastModified, Long duration, String height) {
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.mimeType = mimeType;
        this.type = type;
        this.size = size;
        this.date = date;
        this.lastModified = lastModified;
        this.duration = duration;
        this.height = height;
    }
}

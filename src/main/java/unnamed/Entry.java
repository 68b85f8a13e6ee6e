package unnamed;

/** One item of the private store, as its index.json lists it; the file is <id>.bin. */
public final class Entry {
    public final String id;
    public final String name;
    public final String mime;
    public final MediaType kind;
    public final long size;
    public final long addedAt;
    /** In seconds, null when unknown. */
    public final Long duration;
    public final String resolution;

    public Entry(String id, String name, String mime, MediaType kind, long size, long addedAt, Long duration,
            String resolution) {
        this.id = id;
        this.name = name;
        this.mime = mime;
        this.kind = kind;
        this.size = size;
        this.addedAt = addedAt;
        this.duration = duration;
        this.resolution = resolution;
    }
}

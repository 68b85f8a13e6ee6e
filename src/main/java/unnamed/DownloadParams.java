package unnamed;

/** A byte range of a segment: its URI reference, resolved against a base URL, and where it starts and how long it is (-1: to the end). */
public final class DownloadParams {
    public final String reference;
    public final long start;
    public final long length;

    public DownloadParams(String reference, long start, long length) {
        this.reference = reference;
        this.start = start;
        this.length = length;
    }
}

package unnamed;

/** Makes a page row's variant: the same file with the master video as its stream, at the given height. */
public final class VariantMapper {
    public final VideoItem master;
    public final String quality, height, pageUrl;

    public VariantMapper(VideoItem master, String quality, String height, String pageUrl) {
        this.master = master;
        this.quality = quality;
        this.height = height;
        this.pageUrl = pageUrl;
    }

    public Choice map(Choice row) {
        return new Choice(row.url, master.url, height != null ? height : row.resolution, row.size, row.sizeBytes, row.audio,
                row.enabled, row.title, row.durationSeconds, row.width, row.headers, row.userAgent, pageUrl, row.tracks);
    }
}

package unnamed;

/** DRM init data of a format or a playlist segment; key is its scheme type. */
public final class ChunkFormat {
    public final String key;

    public ChunkFormat(String key) {
        this.key = key;
    }
}

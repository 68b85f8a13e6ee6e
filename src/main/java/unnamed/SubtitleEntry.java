package unnamed;

/** A subtitle track in the older per-item list form. */
public final class SubtitleEntry extends SubtitleConfig {
    public SubtitleEntry(SubtitleConfigBuilder builder) {
        super(builder);
    }
}

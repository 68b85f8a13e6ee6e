package unnamed;

/** Mutable values for a PlaybackSettings; every value starts unset. */
public final class PlaybackSettingsBuilder {
    public long startMs = -9223372036854775807L;
    public long endMs = -9223372036854775807L;
    public long durationMs = -9223372036854775807L;
    public float scaleX = -3.4028235E38f;
    public float scaleY = -3.4028235E38f;

    public PlaybackSettingsBuilder() {
    }

    /** The int only picks this form; toBuilder overwrites every value. */
    public PlaybackSettingsBuilder(int unused) {
    }
}

package unnamed;

/** Maps a seek time to byte positions in a stream. */
public interface SeekMap {
    boolean isSeekable();

    default boolean isDynamic() {
        return false;
    }

    SeekPoints getSeekPoints(long timeUs);

    long getDurationUs();
}

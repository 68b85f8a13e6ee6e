package unnamed;

/** Durations as the library shows them. */
public final class TimeText {
    private TimeText() {
    }

    /** m:ss or h:mm:ss of a duration in seconds; null for null. */
    public static String duration(Long seconds) {
        return seconds == null ? null : TimeCodes.formatDuration(seconds * 1000, ':');
    }
}

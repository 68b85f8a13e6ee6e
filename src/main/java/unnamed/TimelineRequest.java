package unnamed;

/**
 * Which cues a subtitle parser hands on; DEFAULT is every cue of the data.
 */
public final class TimelineRequest {
    public static final TimelineRequest DEFAULT = new TimelineRequest();
}

package unnamed;

/** The playback metrics of a session: the video format waiting to be reported. */
public final class RawSample {
    public FormatUpdate config;
}

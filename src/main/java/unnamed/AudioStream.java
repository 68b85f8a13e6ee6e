package unnamed;

import java.util.Locale;

/** An audio-only stream of a YouTube watch page. */
public final class AudioStream {
    /** The stream url. */
    public final String id;
    public final StreamFormat container;
    public final Locale locale;
    public final String name;
    /** 1 for the video's original track, 2 for a dubbed one. */
    public final int kind;
    public final SourceFormat info;
    /** Average bitrate in kbps, -1 when unknown. */
    public final int channels;

    public AudioStream(String id, StreamFormat container, Locale locale, String name, int kind, SourceFormat info, int channels) {
        this.id = id;
        this.container = container;
        this.locale = locale;
        this.name = name;
        this.kind = kind;
        this.info = info;
        this.channels = channels;
    }
}

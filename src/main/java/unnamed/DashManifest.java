package unnamed;

import java.util.List;

/** What a DASH manifest offers for download: video tracks, best first, and one audio track. */
public final class DashManifest {
    public final List videos;
    public final Track audio;
    /** Whole seconds, or null when the manifest gives no duration. */
    public final Long duration;

    public DashManifest(List videos, Track audio, Long duration) {
        this.videos = videos;
        this.audio = audio;
        this.duration = duration;
    }
}

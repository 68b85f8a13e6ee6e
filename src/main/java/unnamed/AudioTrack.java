package unnamed;

import java.util.Locale;

/** An audio track of a YouTube video: its stream url, language, name, size and bitrate. */
public final class AudioTrack {
    public final String url;
    public final Locale locale;
    public final String name;
    /** The video's original track. */
    public final boolean isDefault;
    /** Exact size in bytes, null when unknown. */
    public final Long contentLength;
    public final int bitrateKbps;

    public AudioTrack(String url, Locale locale, String name, boolean isDefault, Long contentLength, int bitrateKbps) {
        this.url = url;
        this.locale = locale;
        this.name = name;
        this.isDefault = isDefault;
        this.contentLength = contentLength;
        this.bitrateKbps = bitrateKbps;
    }

    @Override
    public String toString() {
        return "AudioTrack(" + name + ", " + locale + ", " + url + ")";
    }
}

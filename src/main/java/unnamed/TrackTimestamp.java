package unnamed;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

/** The audio track whose playback timestamps are polled, with the timestamp they are read into. */
public final class TrackTimestamp {
    public final AudioTrack audioTrack;
    public final AudioTimestamp timestamp = new AudioTimestamp();

    public TrackTimestamp(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }
}

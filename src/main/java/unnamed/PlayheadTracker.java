/*
 * Tracks audio playback position for an AudioTrack, using a state number that sets pollIntervalUs.
 * The constructor wraps the track in a TrackTimestamp, caches its sample rate and enters state 0.
 * State 0 clears the recorded positions and times; states 1 to 4 change only the poll interval.
 */
package unnamed;

import android.media.AudioTrack;

public final class PlayheadTracker {
    public long lastPositionFrames;
    public long lastSampleTimeUs;
    public long lastSystemTimeUs;
    public long lastTimestampFrame;
    public final TrackTimestamp audioTimestamp;
    public final MediaLibrary listener;
    public long pollIntervalUs;
    public final int sampleRate;
    public int state;

    public PlayheadTracker(AudioTrack audioTrack, MediaLibrary mediaLibrary) {
        this.audioTimestamp = new TrackTimestamp(audioTrack);
        this.sampleRate = audioTrack.getSampleRate();
        this.listener = mediaLibrary;
        setState(0);
    }

    /**
     * state is assigned before the switch, so a value outside 0 to 4 is still stored when
     * IllegalStateException is thrown.
     */
    public final void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                this.lastPositionFrames = 0L;
                this.lastTimestampFrame = -1L;
                this.lastSampleTimeUs = -9223372036854775807L;
                // System.nanoTime divided by 1000 gives the reset time in microseconds.
                this.lastSystemTimeUs = System.nanoTime() / 1000;
                this.pollIntervalUs = 10000L;
                return;
            case 1:
                this.pollIntervalUs = 10000L;
                return;
            case 2:
            case 3:
                this.pollIntervalUs = 10000000L;
                return;
            case 4:
                this.pollIntervalUs = 500000L;
                return;
            default:
                throw new IllegalStateException();
        }
    }
}

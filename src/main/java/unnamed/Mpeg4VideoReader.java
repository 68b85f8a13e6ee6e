/*
 * Tracks the state needed to emit sample metadata for a video stream to a TrackOutput. `feedBytes`
 * reads one byte that follows a start code to set the keyframe flag. `finishFrame` writes a
 * sample's time, flag and size when the conditions are met, and records where the next sample
 * starts.
 */
package unnamed;

public final class Mpeg4VideoReader {
    public final TrackOutput output;
    public boolean seenVop;
    public boolean searchingStartCode;
    public boolean keyframe;
    public int lastStartCode;
    public int pendingBytes;
    public long pendingTimeUs;
    public long lastTimeUs;

    public Mpeg4VideoReader(TrackOutput output) {
        this.output = output;
    }

    public final void feedBytes(byte[] bytes, int position, int limit) {
        if (this.searchingStartCode) {
            // Works out where the needed byte lies, counting bytes already passed in earlier
            // calls. For example, position 10 with 0 pending reads bytes[11]. If limit is 11 or
            // less, pending grows by limit minus position and the search continues in the next
            // call.
            int bytesAvailable = (position + 1) - this.pendingBytes;
            if (bytesAvailable < limit) {
                // The frame counts as a keyframe only when the top two bits of that byte are both
                // zero.
                this.keyframe = ((bytes[bytesAvailable] & 192) >> 6) == 0;
                this.searchingStartCode = false;
            } else {
                this.pendingBytes += limit - position;
            }
        }
    }

    public final void finishFrame(long position, int size, boolean isKeyFrame) {
        // Fails if `pendingTimeUs` still equals Long.MIN_VALUE + 1, so a time must be set before a
        // frame is finished.
        PlayerUtils.checkStateFlag(this.pendingTimeUs != -9223372036854775807L);
        if (this.lastStartCode == 182 && isKeyFrame && this.seenVop) {
            // The sample size is the distance from the previous recorded position to this one. The
            // flags argument is 1 for a keyframe and 0 otherwise.
            int frameSize = (int) (position - this.lastTimeUs);
            boolean isKey = this.keyframe;
            this.output.sampleMetadata(this.pendingTimeUs, (isKey ? 1 : 0) != 0 ? 1 : 0, frameSize, size, null);
        }
        // After start code 179 the recorded position stays unchanged, so the next sample's size is
        // measured from the earlier start.
        if (this.lastStartCode != 179) {
            this.lastTimeUs = position;
        }
    }
}

/*
 * Only flush has behaviour; the remaining fields are public state, part of which flush reads.
 */
package unnamed;

/** Holds pending sample state and writes sample metadata to a {@link TrackOutput}. */
public final class SampleRecorder {

  public final TrackOutput output;

  public int sampleFlags;
  public long timeUs;

  public long trackStartUs;

  public long prevTimeUs;
  public long durationUs;

  public boolean started;
  public boolean closed;
  public boolean isKeyframe;
  public boolean pendingFlush;
  public boolean endOfStream;
  public boolean sawKeyframe;
  public boolean paused;

  public SampleRecorder(TrackOutput output) {
    this.output = output;
  }

  public void flush(int currentSampleSize) {
    // Nothing is written while trackStartUs still holds the sentinel Long.MIN_VALUE + 1, or when
    // no time has passed since prevTimeUs.
    if (trackStartUs == -9223372036854775807L || timeUs == prevTimeUs) {
      return;
    }
    // Keyframes set flag bit 1. The time gap is cast to int, so for example timeUs 5000 and
    // prevTimeUs 2000 pass 3000.
    int flags = isKeyframe ? 1 : 0;
    output.sampleMetadata(
        trackStartUs, flags, (int) (timeUs - prevTimeUs), currentSampleSize, /* cryptoData= */ null);
  }
}

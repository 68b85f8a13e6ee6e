/*
 * Builds seek data for one track from Matroska cue points. The constructor turns that track's cues
 * into a CueIndex of sizes, offsets, durations and times, and getSeekPoints delegates to it. A
 * track with no cues gets no index, is unseekable, and answers every seek with the zero position.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Arrays;
import java.util.List;

/**
 * A {@link SeekMap} implementation based on Matroska cue points.
 */
public final class CueSeekMap implements SeekMap {

  public final SparseArray<List<CuePoint>> cuesByTrack;
  public final long durationUs;
  public final int trackId;
  public final CueIndex cueIndex;

  public CueSeekMap(
    SparseArray<List<CuePoint>> cuesByTrack, long durationUs, int trackId, long maxChunkStartPosition, long maxChunkSize
  ) {
    this.cuesByTrack = cuesByTrack;
    this.durationUs = durationUs;
    this.trackId = trackId;
    List<CuePoint> cuePoints = cuesByTrack.get(trackId);
    // A null index marks the no-cue case, which getSeekPoints checks.
    cueIndex = cuePoints == null || cuePoints.isEmpty() ? null : buildCueIndex(durationUs, cuePoints, maxChunkStartPosition, maxChunkSize);
  }

  @Override
  public boolean isSeekable() {
    List<CuePoint> cues = cuesByTrack.get(trackId);
    return cues != null && !cues.isEmpty();
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    return cueIndex != null ? cueIndex.getSeekPoints(timeUs) : new SeekPoints(TimePosition.ZERO, TimePosition.ZERO);
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  private static CueIndex buildCueIndex(long durationUs, List<CuePoint> cuePoints, long maxChunkStartPosition, long maxChunkSize) {
    int cuePointsSize = cuePoints.size();
    int[] sizes = new int[cuePointsSize];
    long[] offsets = new long[cuePointsSize];
    long[] timesUs = new long[cuePointsSize];
    long[] durationsUs = new long[cuePointsSize];

    for (int i = 0; i < cuePointsSize; i++) {
      CuePoint cuePoint = cuePoints.get(i);
      timesUs[i] = cuePoint.timeUs;
      offsets[i] = cuePoint.position;
    }

    // Size and duration are the gap to the next cue, e.g. offsets 100 and 400 give size 300; the
    // last entry is set below.
    for (int i = 0; i < cuePointsSize - 1; i++) {
      sizes[i] = (int) (offsets[i + 1] - offsets[i]);
      durationsUs[i] = timesUs[i + 1] - timesUs[i];
    }

    // Handle cues with timestamps greater than or equal to given duration.
    int lastIndex = cuePointsSize - 1;
    // Skips cues at or past the duration but stops at index 0, so one entry always remains.
    while (lastIndex > 0 && timesUs[lastIndex] >= durationUs) {
      lastIndex--;
    }

    // The last kept cue spans to the end of the final chunk, e.g. 5000 + 1000 - 4000 = 2000.
    sizes[lastIndex] = (int) (maxChunkStartPosition + maxChunkSize - offsets[lastIndex]);
    durationsUs[lastIndex] = durationUs - timesUs[lastIndex];

    if (lastIndex < cuePointsSize - 1) {
      Logger.warn("MatroskaExtractor", "Discarding trailing cue points with timestamps greater than total duration.");

      // All four arrays are cut to the same length so their indices stay aligned.
      sizes = Arrays.copyOf(sizes, lastIndex + 1);
      offsets = Arrays.copyOf(offsets, lastIndex + 1);
      durationsUs = Arrays.copyOf(durationsUs, lastIndex + 1);
      timesUs = Arrays.copyOf(timesUs, lastIndex + 1);
    }

    return new CueIndex(sizes, offsets, durationsUs, timesUs);
  }
}

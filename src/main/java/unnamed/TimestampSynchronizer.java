package unnamed;

import java.math.RoundingMode;

/**
 * Maps 33-bit 90 kHz timestamps to microsecond timestamps shifted so that the first one after
 * reset lands on the anchor. All state changes happen under this object's monitor.
 */
public final class TimestampSynchronizer {
  public long anchorTimestamp;
  public long offset;
  public long lastInput;
  public final ThreadLocal threadOverride = new ThreadLocal<>();

  /**
   * Creates an instance.
   *
   * @param anchorTimestamp The initial anchor timestamp.
   */
  public TimestampSynchronizer(long anchorTimestamp) {
    reset(anchorTimestamp);
  }

  /**
   * Maps the given 90 kHz timestamp, which may have wrapped around, to the corresponding synced
   * timestamp. The wraparound closest to the last input is chosen.
   *
   * @param timeUs A 33-bit timestamp in 90 kHz units.
   * @return The corresponding synced timestamp.
   */
  public final synchronized long resolveSynced(long timeUs) {
    if (timeUs == -9223372036854775807L) {
      return -9223372036854775807L;
    }
    long lastInput = this.lastInput;
    if (lastInput != -9223372036854775807L) {
      long lastInput90khz = Util.scaleLargeValue(lastInput, 90000L, 1000000L, RoundingMode.DOWN);
      // Adding 2^32 before dividing by 2^33 rounds to the nearest wrap. Example: a last input of
      // 8,600,000,000 gives wrapCount 1, and an input of 10,000,000 resolves to 8,599,934,592,
      // which is closer than 10,000,000.
      long wrapCount = (4294967296L + lastInput90khz) / 8589934592L;
      long altUs = (wrapCount - 1L) * 8589934592L + timeUs;
      timeUs = wrapCount * 8589934592L + timeUs;
      if (Math.abs(altUs - lastInput90khz) < Math.abs(timeUs - lastInput90khz)) {
        timeUs = altUs;
      }
    }
    return syncTo(Util.scaleLargeValue(timeUs, 1000000L, 90000L, RoundingMode.DOWN));
  }

  /**
   * Maps the given 90 kHz timestamp, which may have wrapped around, to the next corresponding
   * synced timestamp that is not before the last input.
   *
   * @param timeUs A 33-bit timestamp in 90 kHz units.
   * @return The corresponding synced timestamp.
   */
  public final synchronized long resolveNextSynced(long timeUs) {
    if (timeUs == -9223372036854775807L) {
      return -9223372036854775807L;
    }
    long lastInput = this.lastInput;
    if (lastInput != -9223372036854775807L) {
      long inputTimestampsIn90kHz =
          Util.scaleLargeValue(lastInput, 90000L, 1000000L, RoundingMode.DOWN);
      // Floor division picks the last input's wrap, and the next wrap is used if the value would
      // land before the last input. Example: last 8,600,000,000 and input 5,000,000 give
      // 17,184,869,184.
      long wrapCount = inputTimestampsIn90kHz / 8589934592L;
      long alt2Us = wrapCount * 8589934592L + timeUs;
      timeUs = (wrapCount + 1L) * 8589934592L + timeUs;
      if (alt2Us >= inputTimestampsIn90kHz) {
        timeUs = alt2Us;
      }
    }
    return syncTo(Util.scaleLargeValue(timeUs, 1000000L, 90000L, RoundingMode.DOWN));
  }

  /**
   * The first timestamp after reset fixes the offset so that it maps to the anchor. The unset
   * value passes through without touching state.
   */
  public final synchronized long syncTo(long timestamp) {
    if (timestamp == -9223372036854775807L) {
      return -9223372036854775807L;
    } else if (!isOffsetSet()) {
      // The initial timestamp has not yet been resolved.
      // Resolve it to a synced timestamp immediately.
      long threadAnchor =
          anchorTimestamp == 9223372036854775806L
              ? (Long) threadOverride.get()
              : anchorTimestamp;
      offset = threadAnchor - timestamp;
      // Wakes threads blocked in waitForOffset.
      notifyAll();
    }
    lastInput = timestamp;
    return timestamp + offset;
  }

  public final synchronized long getAnchorTimestamp() {
    return anchorTimestamp == Long.MAX_VALUE
            || anchorTimestamp == 9223372036854775806L
        ? -9223372036854775807L
        : anchorTimestamp;
  }

  public final synchronized boolean isOffsetSet() {
    return offset != -9223372036854775807L;
  }

  public final synchronized void reset(long anchorTimestamp) {
    this.anchorTimestamp = anchorTimestamp;
    // A Long.MAX_VALUE anchor means no shift: the offset is zero and already counts as set.
    this.offset = anchorTimestamp == Long.MAX_VALUE ? 0L : -9223372036854775807L;
    this.lastInput = -9223372036854775807L;
  }

  public final synchronized void waitForOffset(long threadTimestamp, boolean fromThread)
      throws InterruptedException {
    PlayerUtils.checkStateFlag(anchorTimestamp == 9223372036854775806L);
    if (isOffsetSet()) {
      return;
    }
    // The stored value is thread-local, so only this thread's next syncTo uses it as the anchor.
    // Other threads block until some thread sets the offset.
    if (fromThread) {
      threadOverride.set(threadTimestamp);
    } else {
      // Wait until another thread has set the offset.
      while (!isOffsetSet()) {
        wait();
      }
    }
  }
}

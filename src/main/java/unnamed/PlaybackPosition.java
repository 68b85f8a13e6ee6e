/*
 * Mutable holder for a start and end time, duration, position and repeat mode, with a timestamp
 * map, a seek flag and the time of the last update.
 */
package unnamed;

public final class PlaybackPosition {
   /**
    * UNSET puts the same sentinel, Long.MIN_VALUE + 1, in all four time fields and uses repeat
    * mode 0.
    */
   public static final PlaybackPosition UNSET = new PlaybackPosition(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, 0);
   public final long durationUs;
   public long positionUs;
   public long lastUpdateUs;
   public int repeatMode;
   public final TimestampMap buffer;
   public final long start;
   public final long end;
   public boolean hasSeek;

   public PlaybackPosition(long start, long end, long durationUs, long positionUs, int repeatMode) {
      this.start = start;
      this.end = end;
      this.durationUs = durationUs;
      this.positionUs = positionUs;
      this.repeatMode = repeatMode;
      this.buffer = new TimestampMap();
      // The last update time starts at that sentinel, and each instance gets its own empty
      // timestamp map.
      this.lastUpdateUs = -9223372036854775807L;
   }
}

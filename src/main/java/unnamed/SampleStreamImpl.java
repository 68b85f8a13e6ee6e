/*
 * Sample stream for a period that holds a single in-memory sample. It reports the period's format
 * once, then hands out the whole sample at time zero, and afterwards reports the end. state moves
 * from 0 (format not yet returned) to 1 (format returned) to 2 (sample delivered or none to
 * deliver).
 */
package unnamed;

import java.util.Objects;

public final class SampleStreamImpl implements MediaSampleStream {
   public int state;
   public boolean notified;
   public final SingleSamplePeriod period;

   public SampleStreamImpl(SingleSamplePeriod period) {
      this.period = period;
   }

   @Override
   public final void maybeThrowError() {
      SingleSamplePeriod period = this.period;
      // Load errors are raised only when the period does not ignore them.
      if (!period.ignoreLoadErrors) {
         period.loader.throwIfFailed();
      }
   }

   // Reports the sample format downstream the first time it is needed.
   public final void notifyFormatOnce() {
      if (!this.notified) {
         SingleSamplePeriod period = this.period;
         period.eventDispatcher.notifyFormatChanged(MimeTypes.getTrackType(period.format.sampleMimeType), period.format, 0, null, 0L);
         this.notified = true;
      }
   }

   @Override
   public final int readData(MultiTypeHolder formatHolder, BaseState buffer, int flags) {
      this.notifyFormatOnce();
      SingleSamplePeriod period = this.period;
      boolean loadingFinished = period.loadingFinished;
      // A finished load with no sample data means there is nothing to deliver, so the stream goes
      // straight to state 2.
      if (loadingFinished && period.sampleData == null) {
         this.state = 2;
      }

      int state = this.state;
      // In state 2 every read only sets flag 4 on the buffer and returns -4.
      if (state == 2) {
         buffer.addFlag(4);
         return -4;
      } else if ((flags & 2) == 0 && state != 0) {
         if (!loadingFinished) {
            // Returns -3 while the sample is still loading.
            return -3;
         }
         Objects.requireNonNull(period.sampleData);
         buffer.addFlag(1);
         buffer.timeUs = 0L;
         // Flag bit 4 skips copying the bytes, but the sample is still reported.
         if ((flags & 4) == 0) {
            buffer.ensureCapacity(period.sampleSize);
            buffer.data.put(period.sampleData, 0, period.sampleSize);
         }

         // Flag bit 1 leaves the state unchanged, so the same sample can be read again.
         if ((flags & 1) == 0) {
            this.state = 2;
         }

         return -4;
      } else {
         formatHolder.yield = period.format;
         this.state = 1;
         return -5;
      }
   }

   @Override
   public final boolean isReady() {
      return this.period.loadingFinished;
   }

   @Override
   public final int skipData(long positionUs) {
      this.notifyFormatOnce();
      // Any skip past time zero consumes the sample. It returns 1 for the one skipped sample, or 0
      // if it is already gone or the position is 0 or less.
      if (positionUs > 0L && this.state != 2) {
         this.state = 2;
         return 1;
      } else {
         return 0;
      }
   }
}

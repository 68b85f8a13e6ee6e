/*
 * Tracks a smoothed rate of position change per unit of time from successive time and position
 * samples. Each update clamps the raw rate to [0, 1 / maxRate] and blends it into the running
 * value. reset and setMaxRate restore the upper bound and forget the last sample.
 */
package unnamed;

import android.util.Range;

public final class RateSmoother {
    public Range rateRange;
    public double smoothedRate;
    public long lastTime;
    public long lastPosition;

    public RateSmoother() {
        // The initial range is [0, 1], the same as setMaxRate(1).
        rateRange = new Range<>(0.0, (double)(1.0F / (float)1));
        smoothedRate = (double)((Double)rateRange.getUpper());

        // This value marks that there is no previous sample; update rejects it as input.
        lastTime = -9223372036854775807L;
        lastPosition = -9223372036854775807L;
    }

    public final void update(long timeMs, long positionMs) {
        PlayerUtils.checkArgumentFlag(timeMs != -9223372036854775807L);
        PlayerUtils.checkArgumentFlag(positionMs != -9223372036854775807L);
        double inputRate;
        // With no previous sample, or when time has not advanced, the upper bound stands in for
        // the observed rate, which also avoids dividing by zero.
        if (lastTime != -9223372036854775807L && lastPosition != -9223372036854775807L && timeMs != lastTime) {
            inputRate = (double)(positionMs - lastPosition) / (double)(timeMs - lastTime);
        } else {
            inputRate = (double)((Double)rateRange.getUpper());
        }

        double clampedRate = (double)(Double)rateRange.clamp(inputRate);
        // Exponential smoothing of the observed rate
        smoothedRate = 0.800000011920929D * smoothedRate + 0.20000000298023224D * clampedRate;
        lastTime = timeMs;
        lastPosition = positionMs;
    }

    public final void reset() {
        smoothedRate = (double)((Double)rateRange.getUpper());

        lastTime = -9223372036854775807L;
        lastPosition = -9223372036854775807L;
    }

    public final void setMaxRate(float maxRate) {
        PlayerUtils.checkArgumentFlag(maxRate > 0.0F);
        // For example, maxRate 2 gives the range [0, 0.5].
        rateRange = new Range<>(0.0D, 1.0 / maxRate);
        this.reset();
    }
}

package unnamed;

import java.util.List;

/** A DASH manifest: its periods and, for live (dynamic) ones, how often it is refreshed. */
public final class StreamManifest {
    private static final long TIME_UNSET = -9223372036854775807L;

    public final boolean dynamic;
    public final long minUpdatePeriodMs;
    public final long durationMs;
    public final List periods;

    public StreamManifest(boolean dynamic, long minUpdatePeriodMs, long durationMs, List periods) {
        this.dynamic = dynamic;
        this.minUpdatePeriodMs = minUpdatePeriodMs;
        this.durationMs = durationMs;
        this.periods = periods;
    }

    public ManifestPeriod getPeriod(int index) {
        return (ManifestPeriod) periods.get(index);
    }

    /** A period lasts until the next one starts; the last one until the manifest's end, if known. */
    public long getPeriodDurationUs(int index) {
        long startMs = getPeriod(index).startMs;
        if (index == periods.size() - 1) {
            return durationMs == TIME_UNSET ? TIME_UNSET : (durationMs - startMs) * 1000;
        }
        return (getPeriod(index + 1).startMs - startMs) * 1000;
    }
}

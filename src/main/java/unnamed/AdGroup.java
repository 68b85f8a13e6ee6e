package unnamed;

import java.util.Arrays;

/** One ad group: its time in the period and the duration of each ad. */
public final class AdGroup {
    public final long timeUs;
    public final long[] durationsUs;

    public AdGroup(long timeUs, long[] durationsUs) {
        this.timeUs = timeUs;
        this.durationsUs = durationsUs;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AdGroup)) {
            return false;
        }
        AdGroup other = (AdGroup) obj;
        return timeUs == other.timeUs && Arrays.equals(durationsUs, other.durationsUs);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(timeUs) * 31 + Arrays.hashCode(durationsUs);
    }
}

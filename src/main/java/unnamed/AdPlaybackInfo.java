package unnamed;

import java.util.Arrays;

/** The ad groups of a period, in time order; NONE has none. */
public final class AdPlaybackInfo {
    public static final AdPlaybackInfo NONE = new AdPlaybackInfo();

    public final AdGroup[] adGroups;

    public AdPlaybackInfo(AdGroup... adGroups) {
        this.adGroups = adGroups;
    }

    public AdGroup getAdGroup(int index) {
        return adGroups[index];
    }

    /**
     * The first group after positionUs, or -1. A group at Long.MIN_VALUE plays
     * after the content, so it counts only before the known end of the period.
     */
    public int getAdGroupIndexAfterPositionUs(long positionUs, long periodDurationUs) {
        if (positionUs == Long.MIN_VALUE || (periodDurationUs != -9223372036854775807L && positionUs >= periodDurationUs)) {
            return -1;
        }
        for (int i = 0; i < adGroups.length; i++) {
            AdGroup group = adGroups[i];
            if (group.timeUs == Long.MIN_VALUE || group.timeUs > positionUs) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AdPlaybackInfo && Arrays.equals(adGroups, ((AdPlaybackInfo) obj).adGroups);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(adGroups);
    }
}

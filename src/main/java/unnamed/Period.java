/*
 * Holds one timeline period in mutable fields that set overwrites in a single call, so a caller
 * can reuse an instance. Ad group lookups go to its ad playback state. equals and hashCode cover
 * the same seven fields, so periods that are equal always hash alike.
 */
package unnamed;

import java.util.Objects;

/** One period of a timeline: its ids, window, duration, offset in the window and ad groups. */
public final class Period {
    public Object id;
    public Object uid;
    public int windowIndex;
    public long durationUs;
    public long positionInWindowUs;
    public AdPlaybackInfo adPlaybackState = AdPlaybackInfo.NONE;
    public boolean isPlaceholder;

    /**
     * Returns this, so a lookup can fill a reused period and use it in the same expression. Every
     * field is replaced and none is kept from before.
     */
    public Period set(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs,
            AdPlaybackInfo adPlaybackState, boolean isPlaceholder) {
        this.id = id;
        this.uid = uid;
        this.windowIndex = windowIndex;
        this.durationUs = durationUs;
        this.positionInWindowUs = positionInWindowUs;
        this.adPlaybackState = adPlaybackState;
        this.isPlaceholder = isPlaceholder;
        return this;
    }

    public long getAdGroupTimeUs(int adGroupIndex) {
        return adPlaybackState.getAdGroup(adGroupIndex).timeUs;
    }

    /** The first ad group after the position, or -1. */
    public int getAdGroupIndexAfterPositionUs(long positionUs) {
        // Passes the period's own duration along with the position, so the answer depends on both.
        return adPlaybackState.getAdGroupIndexAfterPositionUs(positionUs, durationUs);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Period)) {
            return false;
        }
        Period other = (Period) obj;
        return Objects.equals(id, other.id) && Objects.equals(uid, other.uid) && windowIndex == other.windowIndex
                && durationUs == other.durationUs && positionInWindowUs == other.positionInWindowUs
                && isPlaceholder == other.isPlaceholder && Objects.equals(adPlaybackState, other.adPlaybackState);
    }

    @Override
    public int hashCode() {
        // 217 is 7 times 31, the seed of this scheme. For example, a null id and uid give 217 and
        // then 217*31 = 6727 before windowIndex is added.
        int result = 217 + Objects.hashCode(id);
        result = result * 31 + Objects.hashCode(uid);
        result = result * 31 + windowIndex;
        result = result * 31 + Long.hashCode(durationUs);
        result = result * 31 + Long.hashCode(positionInWindowUs);
        result = result * 31 + (isPlaceholder ? 1 : 0);
        return result * 31 + adPlaybackState.hashCode();
    }
}

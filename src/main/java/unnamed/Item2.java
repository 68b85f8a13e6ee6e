package unnamed;

/**
 * Names one period that a source creates: the period's uid, the sequence number of its window in
 * the playlist, and for an ad its group and index; a content period keeps the index of the next
 * ad group after it. -1 marks an index that does not apply.
 */
public final class Item2 {
    public final Object periodUid;
    public final long sequence;
    public final int adGroupIndex;
    public final int adIndexInAdGroup;
    public final int nextAdGroupIndex;

    public Item2(long sequence, Object periodUid) {
        this(periodUid, sequence, -1, -1, -1);
    }

    public Item2(int nextAdGroupIndex, long sequence, Object periodUid) {
        this(periodUid, sequence, -1, -1, nextAdGroupIndex);
    }

    private Item2(Object periodUid, long sequence, int adGroupIndex, int adIndexInAdGroup, int nextAdGroupIndex) {
        this.periodUid = periodUid;
        this.sequence = sequence;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }

    public boolean isAd() {
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Item2)) {
            return false;
        }
        Item2 other = (Item2) obj;
        return periodUid.equals(other.periodUid) && sequence == other.sequence && adGroupIndex == other.adGroupIndex
                && adIndexInAdGroup == other.adIndexInAdGroup && nextAdGroupIndex == other.nextAdGroupIndex;
    }

    @Override
    public int hashCode() {
        return (((((527 + periodUid.hashCode()) * 31 + adGroupIndex) * 31 + adIndexInAdGroup) * 31
                + (int) sequence) * 31) + nextAdGroupIndex;
    }
}

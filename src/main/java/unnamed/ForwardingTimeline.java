/*
 * Wraps another Timeline and answers queries from it. A subclass passes the wrapped instance to
 * the constructor and overrides only the lookups it needs to change. Window and period counts,
 * first and last window indices, and next and previous navigation are final, so callers always see
 * the wrapped timeline's structure. Any overridden getPeriod, getWindow or uid lookup is therefore
 * indexed against those counts.
 */
package unnamed;

/**
 * Answers every query from the wrapped timeline; getIndexOfPeriod, getPeriod, getUidOfPeriod and
 * getWindow may be overridden, while navigation and counts are final and always delegated.
 */
public abstract class ForwardingTimeline extends Timeline {
    /**
     * The timeline every call ends up reading. It is not checked for null.
     */
    public final Timeline timeline;

    public ForwardingTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return this.timeline.getIndexOfPeriod(uid);
    }

    @Override
    public Period getPeriod(int index, Period period, boolean withIds) {
        return this.timeline.getPeriod(index, period, withIds);
    }

    /**
     * Mode and shuffle flag are passed through unchanged, so repeat and shuffle behaviour is
     * exactly the wrapped timeline's.
     */
    @Override
    public final int getNextIndexInMode(int currentIndex, int mode, boolean shuffleModeEnabled) {
        return this.timeline.getNextIndexInMode(currentIndex, mode, shuffleModeEnabled);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return this.timeline.getUidOfPeriod(periodIndex);
    }

    @Override
    public Window2 getWindow(int index, Window2 window, long positionUs) {
        return this.timeline.getWindow(index, window, positionUs);
    }

    @Override
    public final int getPreviousIndexInMode(int currentIndex, int mode, boolean shuffleModeEnabled) {
        return this.timeline.getPreviousIndexInMode(currentIndex, mode, shuffleModeEnabled);
    }

    @Override
    public final int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return this.timeline.getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public final int getLastWindowIndex(boolean shuffleModeEnabled) {
        return this.timeline.getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public final int getPeriodCount() {
        return this.timeline.getPeriodCount();
    }

    @Override
    public final int getWindowCount() {
        return this.timeline.getWindowCount();
    }
}

/*
 * Navigates a sequence of windows, each spanning a run of periods, while subclasses supply the
 * counts and fill reusable Window2 and Period objects by index. On top of those lookups it moves
 * between windows under three repeat modes and maps a window position to a period uid plus an
 * offset. Equality and hashing use every window and period, plus the forward traversal order.
 */
package unnamed;

import android.util.Pair;

public abstract class Timeline {
    public static final EmptyTimeline EMPTY_TIMELINE = new EmptyTimeline();
    public static final String FIELD_DURATION_US;
    public static final String FIELD_PERIODS;
    public static final String FIELD_WINDOWS;

    static {
        // The three keys are the base-36 strings of 0, 1 and 2.
        FIELD_WINDOWS = Integer.toString(0, 36);
        FIELD_PERIODS = Integer.toString(1, 36);
        FIELD_DURATION_US = Integer.toString(2, 36);
    }

    /**
     * Returns -1 for an empty timeline and 0 otherwise; the flag is ignored here and matters only
     * to subclasses that override this method.
     */
    public int getFirstWindowIndex(boolean z) {
        return isEmpty() ? -1 : 0;
    }

    public abstract int getIndexOfPeriod(Object obj);

    public int getLastWindowIndex(boolean z) {
        if (isEmpty()) {
            return -1;
        }
        return getWindowCount() - 1;
    }

    /**
     * If period i is not the last in its window, the result is just i + 1. Otherwise the method
     * moves to the next window under the given mode and returns that window's first period, or -1
     * when there is no next window.
     */
    public final int getNextPeriodIndex(int i, Period period, Window2 window, int i2, boolean z) {
        int i3 = getPeriod(i, period, false).windowIndex;
        if (getWindow(i3, window, 0L).lastPeriodIndex != i) {
            return i + 1;
        }
        int nextIndexInMode = getNextIndexInMode(i3, i2, z);
        if (nextIndexInMode == -1) {
            return -1;
        }
        return getWindow(nextIndexInMode, window, 0L).firstPeriodIndex;
    }

    /**
     * Mode 0 returns -1 after the last window, mode 1 stays on the same window, and mode 2 wraps
     * from last to first; any other mode throws. With 3 windows, index 2 gives -1, 2 and 0
     * respectively.
     */
    public int getNextIndexInMode(int i, int i2, boolean z) {
        if (i2 == 0) {
            if (i == getLastWindowIndex(z)) {
                return -1;
            }
            return i + 1;
        }
        if (i2 == 1) {
            return i;
        }
        if (i2 == 2) {
            return i == getLastWindowIndex(z) ? getFirstWindowIndex(z) : i + 1;
        }
        throw new IllegalStateException();
    }

    public abstract Period getPeriod(int i, Period period, boolean z);

    public Period getPeriodByUid(Object obj, Period period) {
        return getPeriod(getIndexOfPeriod(obj), period, true);
    }

    public abstract int getPeriodCount();

    public final Pair getPeriodPosition(Window2 window, Period period, int i, long j) {
        Pair pair = getPeriodPositionInternal(window, period, i, j, 0L);
        // Throws NullPointerException when no position could be resolved, so this public form
        // requires one.
        pair.getClass();
        return pair;
    }

    public final void populateWindow(int i, Window2 window) {
        getWindow(i, window, 0L);
    }

    public abstract int getWindowCount();

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public final Pair getPeriodPositionInternal(Window2 window, Period period, int i, long j, long j2) {
        PlayerUtils.checkIndex(i, getWindowCount());
        getWindow(i, window, j2);
        // When no position is passed, the window's default position is used; if that is also
        // unset, the method returns null.
        if (j == -9223372036854775807L) {
            j = window.defaultPositionUs;
            if (j == -9223372036854775807L) {
                return null;
            }
        }
        int i2 = window.firstPeriodIndex;
        getPeriod(i2, period, false);
        // Advances while the next period starts at or before j, stopping early on an exact match.
        // With periods starting at 0 and 5,000,000 µs and j = 7,000,000, the second period is
        // chosen and the offset is 2,000,000.
        while (i2 < window.lastPeriodIndex && period.positionInWindowUs != j) {
            int i3 = i2 + 1;
            if (getPeriod(i3, period, false).positionInWindowUs > j) {
                break;
            }
            i2 = i3;
        }
        getPeriod(i2, period, true);
        long j3 = j - period.positionInWindowUs;
        long j4 = period.durationUs;
        if (j4 != -9223372036854775807L) {
            // Caps the offset at one below the period's duration when that duration is known; the
            // return below also floors it at 0.
            j3 = Math.min(j3, j4 - 1);
        }
        Object uid = period.uid;
        uid.getClass();
        return Pair.create(uid, Long.valueOf(Math.max(0L, j3)));
    }

    public abstract Window2 getWindow(int i, Window2 window, long j);

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Timeline)) {
            return false;
        }
        Timeline timeline = (Timeline) obj;
        if (timeline.getWindowCount() != getWindowCount() || timeline.getPeriodCount() != getPeriodCount()) {
            return false;
        }
        Window2 window = new Window2();
        Period period = new Period();
        Window2 window2 = new Window2();
        Period period2 = new Period();
        for (int i = 0; i < getWindowCount(); i++) {
            if (!getWindow(i, window, 0L).equals(timeline.getWindow(i, window2, 0L))) {
                return false;
            }
        }
        for (int i2 = 0; i2 < getPeriodCount(); i2++) {
            if (!getPeriod(i2, period, true).equals(timeline.getPeriod(i2, period2, true))) {
                return false;
            }
        }
        int firstWindowIndex = getFirstWindowIndex(true);
        if (firstWindowIndex != timeline.getFirstWindowIndex(true)) {
            return false;
        }
        int lastWindowIndex = getLastWindowIndex(true);
        if (lastWindowIndex != timeline.getLastWindowIndex(true)) {
            return false;
        }
        // Once the contents match, the mode-0 order from the first window to the last is compared
        // step by step.
        while (firstWindowIndex != lastWindowIndex) {
            int nextIndexInMode = getNextIndexInMode(firstWindowIndex, 0, true);
            if (nextIndexInMode != timeline.getNextIndexInMode(firstWindowIndex, 0, true)) {
                return false;
            }
            firstWindowIndex = nextIndexInMode;
        }
        return true;
    }

    public abstract Object getUidOfPeriod(int i);

    public int getPreviousIndexInMode(int i, int repeatMode, boolean z) {
        if (repeatMode == 0) {
            return i == getFirstWindowIndex(z) ? -1 : i - 1;
        }
        if (repeatMode == 1) {
            return i;
        }
        if (repeatMode == 2) {
            return i == getFirstWindowIndex(z) ? getLastWindowIndex(z) : i - 1;
        }
        throw new IllegalStateException();
    }

    @Override
    public int hashCode() {
        Window2 window = new Window2();
        Period period = new Period();
        // Starts from 217 plus the window count and folds in each window. It then adds the period
        // count and each period, then every index visited in mode-0 order until -1.
        int windowCount = getWindowCount() + 217;
        for (int i = 0; i < getWindowCount(); i++) {
            windowCount = (windowCount * 31) + getWindow(i, window, 0L).hashCode();
        }
        int periodCount = getPeriodCount() + (windowCount * 31);
        for (int i2 = 0; i2 < getPeriodCount(); i2++) {
            periodCount = (periodCount * 31) + getPeriod(i2, period, true).hashCode();
        }
        int windowIndex = getFirstWindowIndex(true);
        while (windowIndex != -1) {
            periodCount = (periodCount * 31) + windowIndex;
            windowIndex = getNextIndexInMode(windowIndex, 0, true);
        }
        return periodCount;
    }
}

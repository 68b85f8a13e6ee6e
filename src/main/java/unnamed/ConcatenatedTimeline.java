/*
 * Holds a fixed list of windows and periods plus a shuffle order, and answers timeline queries
 * over them. The constructor copies both input lists into new lists, giving fresh uids where
 * windows would share one or periods lack one. It also builds the inverse of the shuffle order and
 * indexes periods by uid. All later methods only read that state. Navigation walks windows in list
 * order, or with shuffle through windowOrder, using windowOrderInverse to find the current
 * position. getWindow and getPeriod fill objects supplied by the caller.
 */
package unnamed;

import java.util.HashMap;
import java.util.Objects;

public final class ConcatenatedTimeline extends Timeline {
    /**
     * Shuffle order: windowOrder[p] is the window index at shuffle position p. The array passed in
     * is stored as is, not copied.
     */
    public final int[] windowOrder;
    /**
     * Inverse of windowOrder: windowOrderInverse[w] is the shuffle position of window w. For order
     * {2, 0, 1} it is {1, 2, 0}.
     */
    public final int[] windowOrderInverse;
    public final ImageLoader windows;
    public final ImageLoader periods;
    /**
     * Maps each period uid to its index in periods and backs getIndexOfPeriod.
     */
    public final ImmutableMap periodIndexByUid;

    public ConcatenatedTimeline(ImageLoader windowList, ImageLoader periodList, int[] order) {
        int windowCount = windowList.size();
        PlayerUtils.checkArgumentFlag(windowList.size() == order.length);
        this.windowOrder = order;
        this.windowOrderInverse = new int[order.length];
        // The order must hold every index 0..n-1 exactly once. With a repeat, some inverse slot
        // keeps its default 0; an out-of-range entry throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < order.length; index++) {
            this.windowOrderInverse[order[index]] = index;
        }
        ParamsBuilder windowBuilder = ImageLoader.builder();
        for (int index = 0; index < windowCount; index++) {
            Window2 window = (Window2) windowList.get(index);
            // With several windows, any with the shared SINGLE_WINDOW_UID gets a fresh Object,
            // so no two windows share that value. A single window keeps it.
            if (windowCount > 1 && Objects.equals(window.uid, Window2.SINGLE_WINDOW_UID)) {
                Window2 copy = new Window2();
                // The copy keeps every other field, so only the window's identity changes.
                copy.set(new Object(), window.mediaItem, window.manifest, window.presentationStartTimeMs, window.windowStartTimeUs, window.elapsedRealtimeEpochOffsetMs, window.isSeekable, window.isDynamic, window.liveConfiguration, window.defaultPositionUs, window.durationUs, window.firstPeriodIndex, window.lastPeriodIndex, window.positionInFirstPeriodUs);
                copy.isPlaceholder = window.isPlaceholder;
                window = copy;
            }
            windowBuilder.add(window);
        }
        this.windows = windowBuilder.build();
        ParamsBuilder periodBuilder = ImageLoader.builder();
        // Sized from the period count so the map is built in one pass over the periods.
        HashMap map = new HashMap(CommonUtils.mapCapacity(periodList.size()));
        for (int index = 0; index < periodList.size(); index++) {
            Period period = (Period) periodList.get(index);
            // Periods without a uid get a fresh Object, so each one has a key for getIndexOfPeriod.
            if (period.uid == null) {
                Period copy = new Period();
                copy.set(period.id, new Object(), period.windowIndex, period.durationUs, period.positionInWindowUs, period.adPlaybackState, period.isPlaceholder);
                period = copy;
            }
            periodBuilder.add(period);
            Object uid = period.uid;
            // getClass() serves as a null check and throws NullPointerException if the uid is
            // null.
            uid.getClass();
            // When uids repeat, lookups return the first matching index.
            if (!map.containsKey(uid)) {
                map.put(uid, Integer.valueOf(index));
            }
        }
        this.periods = periodBuilder.build();
        this.periodIndexByUid = ImmutableMap.copyOf(map);
    }

    @Override // unnamed.Timeline
    public final int getFirstWindowIndex(boolean shuffle) {
        if (isEmpty()) {
            return -1;
        }
        // With shuffle the first window is the one at shuffle position 0; otherwise it is index 0.
        // An empty timeline yields -1.
        return shuffle ? this.windowOrder[0] : 0;
    }

    @Override // unnamed.Timeline
    public final int getIndexOfPeriod(Object uid) {
        // A uid not seen in the constructor yields -1.
        Integer num = (Integer) this.periodIndexByUid.get(uid);
        if (num == null) {
            return -1;
        }
        return num.intValue();
    }

    @Override // unnamed.Timeline
    public final int getLastWindowIndex(boolean shuffle) {
        if (isEmpty()) {
            return -1;
        }
        ImageLoader windowList = this.windows;
        // Example: order {2, 0, 1} makes window 1 last in shuffle order, while window 2 is last in
        // list order.
        return shuffle ? this.windowOrder[windowList.size() - 1] : windowList.size() - 1;
    }

    @Override // unnamed.Timeline
    public final int getNextIndexInMode(int index, int mode, boolean shuffle) {
        // Mode 1 stays on the same window, mode 2 wraps from the last window to the first, and any
        // other mode returns -1 at the end.
        if (mode == 1) {
            return index;
        }
        if (index == getLastWindowIndex(shuffle)) {
            return mode == 2 ? getFirstWindowIndex(shuffle) : -1;
        }
        // With order {2, 0, 1}, index 0 sits at position 1, so the next window is order[2] = 1.
        // The last-window check above keeps position + 1 in range.
        return shuffle ? this.windowOrder[this.windowOrderInverse[index] + 1] : index + 1;
    }

    @Override // unnamed.Timeline
    public final Period getPeriod(int index, Period period, boolean setIds) {
        Period source = (Period) this.periods.get(index);
        // Copies the stored fields into the caller's object, so one Period can be reused across
        // calls.
        period.set(source.id, source.uid, source.windowIndex, source.durationUs, source.positionInWindowUs, source.adPlaybackState, source.isPlaceholder);
        return period;
    }

    @Override // unnamed.Timeline
    public final int getPeriodCount() {
        return this.periods.size();
    }

    @Override // unnamed.Timeline
    public final int getPreviousIndexInMode(int index, int mode, boolean shuffle) {
        if (mode == 1) {
            return index;
        }
        if (index == getFirstWindowIndex(shuffle)) {
            return mode == 2 ? getLastWindowIndex(shuffle) : -1;
        }
        // With order {2, 0, 1}, index 0 sits at position 1, so the previous window is order[0] =
        // 2. The first-window check keeps position - 1 from going negative.
        return shuffle ? this.windowOrder[this.windowOrderInverse[index] - 1] : index - 1;
    }

    @Override // unnamed.Timeline
    public final Object getUidOfPeriod(int index) {
        Object uid = ((Period) this.periods.get(index)).uid;
        // getClass() throws NullPointerException if the stored uid is null.
        uid.getClass();
        return uid;
    }

    @Override // unnamed.Timeline
    public final Window2 getWindow(int index, Window2 window, long position) {
        Window2 source = (Window2) this.windows.get(index);
        // The uid copied out is the one fixed in the constructor, so callers see the fresh uid
        // given to a shared window.
        window.set(source.uid, source.mediaItem, source.manifest, source.presentationStartTimeMs, source.windowStartTimeUs, source.elapsedRealtimeEpochOffsetMs, source.isSeekable, source.isDynamic, source.liveConfiguration, source.defaultPositionUs, source.durationUs, source.firstPeriodIndex, source.lastPeriodIndex, source.positionInFirstPeriodUs);
        window.isPlaceholder = source.isPlaceholder;
        return window;
    }

    @Override // unnamed.Timeline
    public final int getWindowCount() {
        return this.windows.size();
    }
}

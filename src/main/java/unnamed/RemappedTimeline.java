/*
 * Presents another timeline with its window and period uids replaced by string ids from two
 * IdMaps, while counts, window order and period indexes pass straight through. getWindow,
 * getPeriod and getUidOfPeriod translate outgoing ids and keep the original when the map has no
 * entry. getIndexOfPeriod translates a string id back through the period map's inverse, so callers
 * can look a period up by either form.
 */
package unnamed;

public final class RemappedTimeline extends Timeline {
    public final Timeline baseTimeline;
    public final IdMap windowIdMap;
    public final IdMap periodIdMap;

    public RemappedTimeline(Timeline timeline, IdMap windowIdMap, IdMap periodIdMap) {
        this.baseTimeline = timeline;
        this.windowIdMap = windowIdMap;
        this.periodIdMap = periodIdMap;
    }

    @Override
    public final int getFirstWindowIndex(boolean shuffle) {
        return this.baseTimeline.getFirstWindowIndex(shuffle);
    }

    @Override
    public final int getIndexOfPeriod(Object obj) {
        if (obj instanceof String) {
            // Only string keys are translated back, and the period map must be an IdMapHolder for
            // its inverse to be read; e.g. if base uid X maps to "p0", then "p0" resolves to X and
            // from there to its base index.
            Object original = ((IdMapHolder) this.periodIdMap).inverse.get(obj);
            if (original != null) {
                return this.baseTimeline.getIndexOfPeriod(original);
            }
        }
        // Unknown strings and non-string keys go to the base timeline unchanged, so original uids
        // still resolve.
        return this.baseTimeline.getIndexOfPeriod(obj);
    }

    @Override
    public final int getLastWindowIndex(boolean shuffle) {
        return this.baseTimeline.getLastWindowIndex(shuffle);
    }

    @Override
    public final int getNextIndexInMode(int index, int repeatMode, boolean shuffle) {
        return this.baseTimeline.getNextIndexInMode(index, repeatMode, shuffle);
    }

    @Override
    public final Period getPeriod(int i, Period period, boolean setIds) {
        this.baseTimeline.getPeriod(i, period, setIds);
        // Ids are translated only when the caller asked for them; id and uid are each replaced
        // only if the map has an entry for them.
        if (setIds) {
            IdMap idMap = this.periodIdMap;
            Object first = period.id;
            if (first != null) {
                String mapped = (String) idMap.get(first);
                if (mapped != null) {
                    period.id = mapped;
                }
            }
            Object second = period.uid;
            if (second != null) {
                String mapped = (String) idMap.get(second);
                if (mapped != null) {
                    period.uid = mapped;
                }
            }
        }
        return period;
    }

    @Override
    public final int getPeriodCount() {
        return this.baseTimeline.getPeriodCount();
    }

    @Override
    public final int getPreviousIndexInMode(int index, int repeatMode, boolean shuffle) {
        return this.baseTimeline.getPreviousIndexInMode(index, repeatMode, shuffle);
    }

    @Override
    public final Object getUidOfPeriod(int i) {
        Object uidOfPeriod = this.baseTimeline.getUidOfPeriod(i);
        String mapped = (String) this.periodIdMap.get(uidOfPeriod);
        // e.g. with X mapped to "p0" this returns "p0", and a uid without an entry is returned as
        // it is.
        return mapped == null ? uidOfPeriod : mapped;
    }

    @Override
    public final Window2 getWindow(int i, Window2 window, long positionProjection) {
        this.baseTimeline.getWindow(i, window, positionProjection);
        Object obj = window.uid;
        if (obj != null) {
            // Window uids use their own map, separate from the period map.
            String mapped = (String) this.windowIdMap.get(obj);
            if (mapped != null) {
                window.uid = mapped;
            }
        }
        return window;
    }

    @Override
    public final int getWindowCount() {
        return this.baseTimeline.getWindowCount();
    }
}

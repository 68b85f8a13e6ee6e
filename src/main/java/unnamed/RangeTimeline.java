/*
 * Keeps time ranges in a list sorted by startUs and answers which ranges cover a time and where
 * coverage last or next changes. add inserts each range after every entry with an equal or smaller
 * start, so equal starts keep insertion order. The queries rely on that order to stop at the first
 * range starting after the time. trimBefore drops ranges that have fully ended.
 */
package unnamed;

import java.util.ArrayList;

public final class RangeTimeline implements Timeline {
    /**
     * getItemsAt sorts the covering ranges with this comparator, which compares a start key and
     * then an end key, before collecting their items.
     */
    public static final CompositeComparator COMPARATOR = new CompositeComparator(new KeyedComparator(new Observer(11), RangeKeys.START), new KeyedComparator(new Observer(12), RangeKeys.END));
    public final ArrayList entries = new ArrayList();

    @Override
    public final boolean add(TimeRange range, long timeUs) {
        long startUs = range.startUs;
        // A start or duration equal to the sentinel -9223372036854775807, one above
        // Long.MIN_VALUE, fails checkArgumentFlag.
        PlayerUtils.checkArgumentFlag(startUs != -9223372036854775807L);
        PlayerUtils.checkArgumentFlag(range.durationUs != -9223372036854775807L);
        // The result tells whether timeUs lies in [startUs, endUs): a range from 100 to 200 with
        // timeUs 200 returns false.
        boolean contained = startUs <= timeUs && timeUs < range.endUs;
        ArrayList arrayList = this.entries;
        // Scanning from the back inserts after the last entry whose start is not greater, so
        // ranges added in start order are appended in one step.
        for (int i = arrayList.size() - 1; i >= 0; i--) {
            if (startUs >= ((TimeRange) arrayList.get(i)).startUs) {
                arrayList.add(i + 1, range);
                return contained;
            }
        }
        arrayList.add(0, range);
        return contained;
    }

    @Override
    public final void clear() {
        this.entries.clear();
    }

    @Override
    public final ImageLoader getItemsAt(long timeUs) {
        ArrayList arrayList = this.entries;
        // An empty list, or a time before the first start, returns the shared EMPTY list.
        if (!arrayList.isEmpty() && timeUs >= ((TimeRange) arrayList.get(0)).startUs) {
            ArrayList arrayList2 = new ArrayList();
            for (int i = 0; i < arrayList.size(); i++) {
                TimeRange timeRange = (TimeRange) arrayList.get(i);
                if (timeUs >= timeRange.startUs && timeUs < timeRange.endUs) {
                    arrayList2.add(timeRange);
                }
                // Entries are sorted by start, so once one starts after timeUs, no later entry can
                // cover it.
                if (timeUs < timeRange.startUs) {
                    break;
                }
            }
            ArrayBackedList sorted = ImageLoader.sortedCopyOf(COMPARATOR, arrayList2);
            ParamsBuilder builder = ImageLoader.builder();
            for (int i = 0; i < sorted.size; i++) {
                builder.add(((TimeRange) sorted.get(i)).items);
            }
            return builder.build();
        }
        return ArrayBackedList.EMPTY;
    }

    @Override
    public final long lastChangeBefore(long timeUs) {
        ArrayList arrayList = this.entries;
        // With no ranges, or with timeUs before every start, the sentinel is returned.
        if (arrayList.isEmpty() || timeUs < ((TimeRange) arrayList.get(0)).startUs) {
            return -9223372036854775807L;
        }
        long startUs = ((TimeRange) arrayList.get(0)).startUs;
        for (int i = 0; i < arrayList.size(); i++) {
            long startUs2 = ((TimeRange) arrayList.get(i)).startUs;
            long endUs = ((TimeRange) arrayList.get(i)).endUs;
            // Ended ranges contribute their end and covering ranges their start, and the maximum
            // is kept. For ranges [0,50) and [40,100) at 60, the ended range gives 50 and the
            // covering one gives 40, so the result is 50.
            if (endUs <= timeUs) {
                startUs = Math.max(startUs, endUs);
            } else if (startUs2 > timeUs) {
                break;
            } else {
                startUs = Math.max(startUs, startUs2);
            }
        }
        return startUs;
    }

    @Override
    public final long nextChangeAfter(long timeUs) {
        long j = -9223372036854775807L;
        for (int i = 0; i < this.entries.size(); i++) {
            long startUs = ((TimeRange) this.entries.get(i)).startUs;
            long endUs = ((TimeRange) this.entries.get(i)).endUs;
            if (timeUs >= startUs) {
                if (timeUs < endUs) {
                    // Covering ranges offer their end as a candidate, and the first range starting
                    // after timeUs offers its start and ends the loop. For [0,50) and [80,90) at
                    // 60, the ended range is skipped and 80 is returned.
                    j = j == -9223372036854775807L ? endUs : Math.min(j, endUs);
                }
            } else {
                j = j == -9223372036854775807L ? startUs : Math.min(j, startUs);
                break;
            }
        }
        // When no boundary lies after timeUs, Long.MIN_VALUE is returned instead of the sentinel.
        return j != -9223372036854775807L ? j : Long.MIN_VALUE;
    }

    @Override
    public final void trimBefore(long timeUs) {
        int i = 0;
        while (true) {
            ArrayList arrayList = this.entries;
            if (i < arrayList.size()) {
                long startUs = ((TimeRange) arrayList.get(i)).startUs;
                // A range is removed only when timeUs is past both its start and its end, so one
                // ending exactly at timeUs stays. The i-- cancels the i++ below, so the element
                // shifted into index i is checked next.
                if (timeUs > startUs && timeUs > ((TimeRange) arrayList.get(i)).endUs) {
                    arrayList.remove(i);
                    i--;
                } else if (timeUs < startUs) {
                    break;
                }
                i++;
            } else {
                return;
            }
        }
    }
}

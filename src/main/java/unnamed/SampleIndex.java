/*
 * Holds per-sample arrays for one track (offsets, sizes, times, flags) and finds sample indices by
 * time. The constructor requires the offset, size and flag arrays to match the time array's
 * length. When timeOrdered is set, both lookups search timesUs directly. Otherwise they
 * binary-search sortedIndices, which must list sample indices in ascending time order.
 */
package unnamed;

public final class SampleIndex {
    public final long durationUs;
    public final int[] flags;
    public final int length;
    public final int maximumSize;
    public final long[] offsets;
    public final int[] sizes;
    public final int[] sortedIndices;
    public final boolean timeOrdered;
    public final long[] timesUs;
    public final TrackBox track;

    public SampleIndex(TrackBox track, long[] offsets, int[] sizes, int maximumSize, long[] timesUs, int[] flags, int[] sortedIndices, boolean timeOrdered, long durationUs, int length) {
        PlayerUtils.checkArgumentFlag(sizes.length == timesUs.length);
        PlayerUtils.checkArgumentFlag(offsets.length == timesUs.length);
        PlayerUtils.checkArgumentFlag(flags.length == timesUs.length);
        this.track = track;
        this.offsets = offsets;
        this.sizes = sizes;
        this.maximumSize = maximumSize;
        this.timesUs = timesUs;
        this.flags = flags;
        this.sortedIndices = sortedIndices;
        this.timeOrdered = timeOrdered;
        this.durationUs = durationUs;
        this.length = length;
        // The flags array stored in the field is the caller's own array, so the caller sees this
        // change too.
        if (flags.length > 0) {
            // Sets a flag on the final sample
            flags[flags.length - 1] |= 0x20000000;
        }
    }

    /**
     * Returns the index of the latest sample whose time is at most timeUs, or -1 when there are no
     * samples or every sample is later; flags are not consulted.
     */
    public final int getIndexOfEarlierOrEqualSync(long timeUs) {
        long[] times = this.timesUs;
        if (times.length != 0) {
            if (this.timeOrdered) {
                return ArraySearch.binarySearchFloor(this.timesUs, timeUs, false);
            }
            int high = this.sortedIndices.length - 1;
            int low = 0;
            int found = -1;
            // Example: times {0, 30, 10, 20}, sortedIndices {0, 2, 3, 1}, timeUs 25: positions 1
            // and 2 pass (10, 20) and position 3 fails (30), so found is 2 and sample 3 is
            // returned.
            while (low <= high) {
                int mid = ((high - low) / 2) + low;
                if (times[this.sortedIndices[mid]] <= timeUs) {
                    found = mid;
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
            int index = found;
            if (index == -1) {
                return -1;
            }
            long foundTime = times[this.sortedIndices[index]];
            // An exact hit lands on the last equal time, so stepping back returns the first sample
            // with that time in sorted order.
            if (foundTime == timeUs) {
                while (index > 0 && times[this.sortedIndices[index - 1]] == foundTime) {
                    index--;
                }
            }
            return this.sortedIndices[index];
        }
        return -1;
    }

    /**
     * Returns the earliest sample at or after timeUs, or -1 when there are no samples or every
     * sample is earlier.
     */
    public final int getIndexOfLaterOrEqualSync(long timeUs) {
        long[] times = this.timesUs;
        if (times.length != 0) {
            if (this.timeOrdered) {
                return ArraySearch.binarySearchCeil(this.timesUs, timeUs, true);
            }
            int high = this.sortedIndices.length - 1;
            int low = 0;
            int found = -1;
            // With the same arrays and timeUs 15, position 1 (10) fails and position 2 (20)
            // passes, so sample 3 is returned.
            while (low <= high) {
                int mid = ((high - low) / 2) + low;
                if (times[this.sortedIndices[mid]] >= timeUs) {
                    found = mid;
                    high = mid - 1;
                } else {
                    low = mid + 1;
                }
            }
            int index = found;
            if (index == -1) {
                return -1;
            }
            long foundTime = times[this.sortedIndices[index]];
            // An exact hit lands on the first equal time, so stepping forward returns the last
            // sample with that time.
            if (foundTime == timeUs) {
                while (true) {
                    if (index >= this.sortedIndices.length - 1 || times[this.sortedIndices[index + 1]] != foundTime) {
                        break;
                    }
                    index++;
                }
            }
            return this.sortedIndices[index];
        }
        return -1;
    }
}

/*
 * Turns a list of timed cue groups into a cue timeline. The constructor gathers each group's start
 * and, when its duration is set, its end into a sorted, duplicate-free array of event times. Index
 * lookups read that array, and the cues at a given time come from scanning the groups again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** Cue groups (CuesWithTiming) as a CueTimeline: the events are the groups' start and end times. */
public final class ListIdProvider implements CueTimeline {
    public final List groups;
    public final long[] times;

    public ListIdProvider(List groups) {
        this.groups = groups;
        // The TreeSet sorts the times and drops duplicates, so groups sharing a boundary give one
        // event: groups 0–2000 and 2000–3000 give times 0, 2000 and 3000.
        TreeSet<Long> set = new TreeSet<>();
        for (Object o : groups) {
            CuesWithTiming group = (CuesWithTiming) o;
            set.add(group.startTimeUs);
            if (group.durationUs != -9223372036854775807L) {
                set.add(group.startTimeUs + group.durationUs);
            }
        }
        this.times = new long[set.size()];
        int i = 0;
        for (long time : set) {
            this.times[i++] = time;
        }
    }

    @Override
    public int signOf(long timeUs) {
        // Linear scan for the first event strictly after timeUs. With times 0, 2000 and 3000, a
        // time of 2000 gives index 2, and 3000 or later gives -1.
        for (int i = 0; i < this.times.length; i++) {
            if (this.times[i] > timeUs) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getPriority() {
        return this.times.length;
    }

    @Override
    public long getFirstOffset(int index) {
        return this.times[index];
    }

    @Override
    public List getItems(long timeUs) {
        ArrayList cues = new ArrayList();
        // Start is inclusive and end exclusive, so at 2000 only the 2000–3000 group's cues are
        // returned.
        for (Object o : this.groups) {
            CuesWithTiming group = (CuesWithTiming) o;
            // A group with an unset duration has no end.
            if (group.startTimeUs <= timeUs && (group.durationUs == -9223372036854775807L || timeUs < group.startTimeUs + group.durationUs)) {
                cues.addAll(group.cues);
            }
        }
        return cues;
    }
}

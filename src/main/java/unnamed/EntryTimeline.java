/*
 * Holds an array of Marker entries together with a presentation time in microseconds, where
 * -9223372036854775807 marks the time as unset and keeps it out of toString. Appending or
 * concatenating returns a new instance with a fresh combined array and this instance's time, so
 * these methods leave the existing array unchanged. Equality and hashing cover both the entries,
 * element by element, and the time.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class EntryTimeline {

    public final long presentationTimeUs;

    public final Marker[] entries;

    public EntryTimeline(Marker... markerArr) {
        this(-9223372036854775807L, markerArr);
    }

    public EntryTimeline(long presentationTimeUs, Marker... markerArr) {
        this.presentationTimeUs = presentationTimeUs;
        // The given array is stored as passed, without a copy.
        this.entries = markerArr;
    }

    public EntryTimeline(List list) {
        this((Marker[]) list.toArray(new Marker[0]));
    }

    public final EntryTimeline appendEntries(Marker... markerArr) {
        // An empty argument returns this same instance instead of an equal copy.
        if (markerArr.length == 0) {
            return this;
        }
        Marker[] entries = this.entries;
        // For example, 2 existing and 3 new entries give a 5-slot copy with the new ones in slots
        // 2 to 4.
        Object[] copy = Arrays.copyOf(entries, entries.length + markerArr.length);
        System.arraycopy(markerArr, 0, copy, entries.length, markerArr.length);
        Marker[] markerArr2 = (Marker[]) copy;
        return new EntryTimeline(this.presentationTimeUs, markerArr2);
    }

    public final EntryTimeline concat(EntryTimeline entryTimeline) {
        if (entryTimeline == null) {
            return this;
        }
        // A null timeline leaves this one as it is; the other timeline's presentation time is
        // dropped and this one's is kept.
        return appendEntries(entryTimeline.entries);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the same class, so an instance of any other class never compares equal.
        if (obj == null || EntryTimeline.class != obj.getClass()) {
            return false;
        }
        EntryTimeline entryTimeline = (EntryTimeline) obj;
        return Arrays.equals(this.entries, entryTimeline.entries) && this.presentationTimeUs == entryTimeline.presentationTimeUs;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.presentationTimeUs) + (Arrays.hashCode(this.entries) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("entries=");
        sb.append(Arrays.toString(this.entries));
        long presentationTimeUs = this.presentationTimeUs;
        sb.append(presentationTimeUs == -9223372036854775807L ? "" : ", presentationTimeUs=" + presentationTimeUs);
        return sb.toString();
    }
}

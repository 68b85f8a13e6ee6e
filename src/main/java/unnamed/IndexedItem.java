/*
 * Picks one track entry from a group by its position and keeps it with an index and a label.
 */
package unnamed;

public final class IndexedItem {
    public final int index;
    public final TrackGroupInfo item;
    public final String label;

    public IndexedItem(TracksInfo group, int trackIndex, int flags, String language) {
        this.item = (TrackGroupInfo) group.entries.get(trackIndex);
        // The stored index is the flags argument, not trackIndex, and the label is the language
        // argument.
        this.index = flags;
        this.label = language;
    }
}

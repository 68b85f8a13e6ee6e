/*
 * Keeps the caller's array itself, so changes to it show through get; length is taken once at
 * construction.
 */
package unnamed;

/** A fixed list of track groups. */
public final class TrackGroupList {
    public final TrackGroupInfo[] groups;
    public final int length;

    public TrackGroupList(TrackGroupInfo[] groups) {
        this.groups = groups;
        this.length = groups.length;
    }

    public TrackGroupInfo get(int index) {
        return groups[index];
    }
}

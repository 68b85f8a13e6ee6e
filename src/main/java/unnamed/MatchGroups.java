package unnamed;

/** The groups of a regex match by number; a group that took no part reads as "". */
public interface MatchGroups {
    Object get(int index);
}

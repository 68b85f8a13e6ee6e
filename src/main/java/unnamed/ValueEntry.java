package unnamed;

/** A value that a session sends in bundle form (see CodeEntry's field keys). */
public interface ValueEntry {
}

package unnamed;

/** How deleting one library file went. */
public enum RemoveResult {
    REMOVED,
    FAILED,
    NEEDS_CONFIRMATION
}

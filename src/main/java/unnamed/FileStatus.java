package unnamed;

/** Whether a saved file is still there; UNKNOWN when that cannot be told. */
public enum FileStatus {
    PRESENT,
    MISSING,
    UNKNOWN
}

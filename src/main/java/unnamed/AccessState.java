package unnamed;

/** The private page: locked, opened with the decoy PIN (shown empty), or opened with the PIN. */
public enum AccessState {
    LOCKED,
    EMPTY,
    FILES
}

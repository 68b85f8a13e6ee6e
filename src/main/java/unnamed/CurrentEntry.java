package unnamed;

/** The entry a verification result is working on; this code never sets one. */
public final class CurrentEntry {
}

package unnamed;

/** How a part of a clip is chosen; the order is the tab order of the clip sheet. */
public enum ClipMode {
    EPISODES,
    PARTS,
    RANGE
}

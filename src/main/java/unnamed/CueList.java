package unnamed;

/** The subtitle cues showing now; the player stand-in decodes no text, so it shows EMPTY. */
public final class CueList {
    public static final CueList EMPTY = new CueList();
}

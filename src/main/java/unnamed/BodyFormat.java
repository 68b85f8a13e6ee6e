package unnamed;

/** The syntax a document is written out in. */
public enum BodyFormat {
    base
}

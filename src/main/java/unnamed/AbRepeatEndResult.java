package unnamed;

/** What setting the B point of an A-B repeat came to. */
public enum AbRepeatEndResult {
    NO_START,
    TOO_EARLY,
    SET
}

package unnamed;

/** Why the server refused a free download. */
public enum FailureReason {
    LIMIT_REACHED,
    /** This site's free download was already used. */
    SITE_USED
}

package unnamed;

/** How the wait between attempts of a work grows; the ordinal is what the database stores. */
public enum BackoffPolicy {
    EXPONENTIAL, LINEAR
}

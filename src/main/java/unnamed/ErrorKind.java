package unnamed;

/** Why a page failed to load; the error page shows a text for each. */
public enum ErrorKind {
    OFFLINE,
    NOT_FOUND,
    NO_RESPONSE,
    INSECURE,
    FAILED,
    UNREACHABLE,
    RATE_LIMITED;

    public static final ErrorClassifier Companion = new ErrorClassifier();
}

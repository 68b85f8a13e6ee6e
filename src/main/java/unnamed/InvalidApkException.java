package unnamed;

/** The APK has no well-formed APK Signing Block where the ZIP layout says it must be. */
public final class InvalidApkException extends Exception {
    public InvalidApkException(String message) {
        super(message);
    }
}

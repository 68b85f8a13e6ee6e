package unnamed;

/** An APK structure (length-prefixed block, binary manifest) does not hold the bytes it declares. */
public final class ManifestParseException extends Exception {
    public ManifestParseException(String message) {
        super(message);
    }
}

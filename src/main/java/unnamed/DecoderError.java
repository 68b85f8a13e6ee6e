package unnamed;

/** Thrown when the device's codec list cannot be queried for a format. */
public class DecoderError extends Exception {
    public DecoderError(Throwable cause) {
        super("Failed to query underlying media codecs", cause);
    }
}

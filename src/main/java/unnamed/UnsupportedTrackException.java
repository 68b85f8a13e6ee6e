package unnamed;

/** A track's data could not be read into its holder. */
public final class UnsupportedTrackException extends Exception {
    public UnsupportedTrackException(String message) {
        super(message);
    }
}

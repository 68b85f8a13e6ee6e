package unnamed;

/** A media item or link could not be parsed. */
public class MediaException extends Exception {
    public MediaException(String message) {
        super(message);
    }
}

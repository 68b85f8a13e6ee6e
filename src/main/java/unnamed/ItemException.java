package unnamed;

/** A field of an extracted item could not be read. */
public class ItemException extends Exception {
    public ItemException(String message) {
        super(message);
    }
}

/*
 * Unchecked exception whose message is always the same fixed text about byte ranges.
 */
package unnamed;

public final class MediaMismatchException extends RuntimeException {
    public MediaMismatchException() {
        super("Byte ranges are not supported");
    }
}

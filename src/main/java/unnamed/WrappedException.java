/*
 * Wraps an exception together with an integer code passed to CodedException.
 */
package unnamed;

public final class WrappedException extends CodedException {
    public WrappedException(Exception exception, int i) {
        super(exception, i);
    }
}

/*
 * Wraps an exception together with an integer code passed to SourceException.
 */
package unnamed;

public final class WrappedException extends SourceException {
    public WrappedException(Exception exception, int i) {
        super(exception, i);
    }
}

/*
 * A disposable handler that says which throwables it accepts and exposes its parent context.
 */
package unnamed;

public interface ErrorHandler2 extends Disposable {
    boolean handles(Throwable th);

    ErrorContext getParent();
}

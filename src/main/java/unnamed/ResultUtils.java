/*
 * Helpers for a result value that is either a plain success value or a Failure2 wrapping an
 * exception.
 */
package unnamed;

import java.io.Serializable;

public abstract class ResultUtils implements Serializable {
    public static final Throwable exceptionOrNull(Object result) {
        // Any value that is not a Failure2, null included, counts as success and yields null.
        if (result instanceof Failure2) {
            return ((Failure2) result).exception;
        }
        return null;
    }

    /**
     * The failed result that holds the exception.
     */
    public static Failure2 createFailure(Throwable exception) {
        return new Failure2(exception);
    }
}

/*
 * Serializable wrapper around a throwable that must not be null. Two wrappers are equal when their
 * exceptions are equal, and hashing and printing both go to the wrapped exception.
 */
package unnamed;

import java.io.Serializable;

public final class Failure2 implements Serializable {
    public final Throwable exception;

    public Failure2(Throwable th) {
        PlayerUtils.requireNotNullParameter(th, "exception");
        this.exception = th;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Failure2) && PlayerUtils.equalsNullable(this.exception, ((Failure2) obj).exception);
    }

    @Override
    public final int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public final String toString() {
        // For example, an IOException with the message x prints as Failure(java.io.IOException:
        // x).
        return "Failure(" + this.exception + ")";
    }
}

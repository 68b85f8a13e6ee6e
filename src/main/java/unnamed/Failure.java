/*
 * Wraps a Throwable as an IntentFactory whose text form is FAILURE followed by the cause's message
 * in parentheses.
 */
package unnamed;

public final class Failure extends IntentFactory {
    public final Throwable cause;

    public Failure(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FAILURE (");
        sb.append(this.cause.getMessage());
        sb.append(")");
        return sb.toString();
    }
}

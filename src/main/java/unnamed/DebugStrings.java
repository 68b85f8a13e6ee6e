package unnamed;

/** Debug strings and results of the coroutine internals. */
public final class DebugStrings {
    /** The object's identity hash in hex, as in toString. */
    public static String r(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }

    /** A failed result holding the exception. */
    public static Object g(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}

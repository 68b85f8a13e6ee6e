/*
 * Shared value provider whose getValue2 returns the current wall-clock time in milliseconds as a
 * boxed Long, read fresh on each call.
 */
package unnamed;

public final class CurrentTimeMillisCall extends ReflectiveCall implements ValueProvider {
    public static final CurrentTimeMillisCall INSTANCE = new CurrentTimeMillisCall(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object getValue2() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public CurrentTimeMillisCall(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}

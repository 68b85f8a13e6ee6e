package unnamed;

import java.util.function.BiFunction;

/** Hands a progress-state change (key, state) to its Operation, for ConcurrentHashMap.computeIfPresent. */
public final class SpeedMapper implements BiFunction {
    public final Operation change;
    public final int kind;

    public SpeedMapper(Operation change, int kind) {
        this.change = change;
        this.kind = kind;
    }

    @Override
    public Object apply(Object key, Object state) {
        return change.invoke(key, state);
    }
}

package unnamed;

import kotlin.jvm.functions.Function1;

/** Statement blocks for PrefsStore.update; kind 3 runs the statement by stepping it once. */
public final class StoreOps implements Function1 {
    public final int kind;

    public StoreOps(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object statement) {
        return ((PreparedSqlStatement) statement).C();
    }
}

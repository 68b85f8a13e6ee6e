package unnamed;

/** A work spec query without arguments: marks the unfinished work as not yet scheduled. Callers pass 17. */
public final class QueryLambda implements fd0 {
    public final int kind;

    public QueryLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b(Object obj) {
        er1 connection = (er1) obj;
        gr1 statement = connection.F("UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)");
        try {
            statement.C();
        } finally {
            statement.close();
        }
        return MediaUtils.countChanges(connection);
    }
}

package unnamed;

/**
 * Work spec queries without arguments: 13 the enqueued specs already handed to a scheduler, 16 all
 * enqueued specs (for the schedulers that keep none of their own), 17 marks the unfinished work as
 * not yet scheduled.
 */
public final class QueryLambda implements UnaryFunction {
    public final int kind;

    public QueryLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b(Object obj) {
        SqlConnection connection = (SqlConnection) obj;
        if (kind != 17) {
            return ScheduledLimitQuery.specs(connection, connection.F("SELECT id FROM workspec WHERE state=0"
                    + (kind == 13 ? " AND schedule_requested_at<>-1" : "") + " ORDER BY last_enqueue_time"));
        }
        PreparedSqlStatement statement = connection.F("UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)");
        try {
            statement.C();
        } finally {
            statement.close();
        }
        return MediaUtils.countChanges(connection);
    }
}

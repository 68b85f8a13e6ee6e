package unnamed;

import java.util.ArrayList;

/** A work spec query with a row limit; callers pass kind 1: the enqueued specs not yet scheduled, oldest first. */
public final class ScheduledLimitQuery implements UnaryFunction {
    public final int limit;
    public final int kind;

    public ScheduledLimitQuery(int limit, int kind) {
        this.limit = limit;
        this.kind = kind;
    }

    @Override
    public final Object b(Object obj) {
        SqlConnection connection = (SqlConnection) obj;
        PreparedSqlStatement statement = connection.F("SELECT id FROM workspec WHERE state=0 AND schedule_requested_at=-1 ORDER BY last_enqueue_time LIMIT ?");
        statement.c(limit, 1);
        return specs(connection, statement);
    }

    /** The specs whose ids the statement's first column gives; the statement is closed. */
    public static ArrayList specs(SqlConnection connection, PreparedSqlStatement statement) {
        ArrayList ids = new ArrayList();
        try {
            while (statement.C()) {
                ids.add(statement.h(0));
            }
        } finally {
            statement.close();
        }
        ArrayList specs = new ArrayList();
        for (Object id : ids) {
            specs.add(new WorkerAction((String) id, 29).transform(connection));
        }
        return specs;
    }
}

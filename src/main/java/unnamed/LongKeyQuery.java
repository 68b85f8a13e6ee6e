package unnamed;

/**
 * A work spec update of one time column (SettingsStore): kind 0 marks the spec scheduled at the
 * time and returns the number of rows changed, 1 sets its last enqueue time.
 */
public final class LongKeyQuery implements UnaryFunction {
    public final int kind;
    public final long time;
    public final String id;

    public LongKeyQuery(int kind, long time, String id) {
        this.kind = kind;
        this.time = time;
        this.id = id;
    }

    @Override
    public final Object b(Object obj) {
        SqlConnection connection = (SqlConnection) obj;
        PlayerUtils.requireNotNullParameter(connection, "_connection");
        PreparedSqlStatement statement = connection.F(kind == 0 ? "UPDATE workspec SET schedule_requested_at=? WHERE id=?"
                : "UPDATE workspec SET last_enqueue_time=? WHERE id=?");
        try {
            statement.c(time, 1);
            statement.w(2, id);
            statement.C();
        } finally {
            statement.close();
        }
        return kind == 0 ? Integer.valueOf(MediaUtils.countChanges(connection)) : Unit2.INSTANCE;
    }
}

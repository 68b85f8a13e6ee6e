/*
 * Unary operation whose mode chooses one of four jobs for its argument. Three of them run SQL on a
 * SqlConnection for a work spec id: reading SystemIdInfo, clearing a schedule override, and
 * setting a stop reason. The fourth turns a conversion percentage into a progress message and
 * value. Each statement is closed in finally, and any Throwable is rethrown unchanged through
 * sneakyThrow, so b declares no checked exceptions.
 */
package unnamed;

import app.hedgehog.grabber.R;

public final class WorkDatabaseOperation implements UnaryFunction {
    public final int mode;
    public final Object target;
    public final int value;

    /**
     * This constructor always selects mode 2, the stop-reason update, with value as the reason.
     */
    public WorkDatabaseOperation(int value, String target) {
        this.mode = 2;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object b(Object obj) {
        try {
            switch (this.mode) {
                case 0: {
                    String workSpecId = (String) this.target;
                    int generation = this.value;
                    SqlConnection connection = (SqlConnection) obj;
                    PlayerUtils.requireNotNullParameter(connection, "_connection");
                    PreparedSqlStatement statement = connection.F("SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?");
                    try {
                        // w takes the index first, while c takes the value first and the index
                        // second.
                        statement.w(1, workSpecId);
                        statement.c(generation, 2);
                        // Columns are found by name, so the column order of SELECT * does not
                        // matter.
                        int workSpecIdColumn = IntentFactory.columnIndex(statement, "work_spec_id");
                        int generationColumn = IntentFactory.columnIndex(statement, "generation");
                        int systemIdColumn = IntentFactory.columnIndex(statement, "system_id");
                        SystemIdInfo info = null;
                        // C() steps to the first row. Only that row is read, and with no match the
                        // result is null.
                        if (statement.C()) {
                            String id = statement.h(workSpecIdColumn);
                            // The stored numbers are read as long and narrowed to int.
                            int infoGeneration = (int) statement.getLong(generationColumn);
                            int systemId = (int) statement.getLong(systemIdColumn);
                            info = new SystemIdInfo(id, infoGeneration, systemId);
                        }
                        return info;
                    } finally {
                        statement.close();
                    }
                }
                case 1: {
                    String workSpecId = (String) this.target;
                    int generation = this.value;
                    SqlConnection connection = (SqlConnection) obj;
                    PlayerUtils.requireNotNullParameter(connection, "_connection");
                    // Sets the override to Long.MAX_VALUE only when the stored override generation
                    // matches the given one. Overrides from other generations are left alone.
                    PreparedSqlStatement statement = connection.F("UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)");
                    try {
                        statement.w(1, workSpecId);
                        statement.c(generation, 2);
                        // C() executes the update, and its result is not used.
                        statement.C();
                        return Unit2.INSTANCE;
                    } finally {
                        statement.close();
                    }
                }
                case 2: {
                    int stopReason = this.value;
                    String workSpecId = (String) this.target;
                    SqlConnection connection = (SqlConnection) obj;
                    PlayerUtils.requireNotNullParameter(connection, "_connection");
                    PreparedSqlStatement statement = connection.F("UPDATE workspec SET stop_reason=? WHERE id=?");
                    try {
                        // The stop reason binds to parameter 1 and the id to parameter 2,
                        // following the placeholder order.
                        statement.c(stopReason, 1);
                        statement.w(2, workSpecId);
                        statement.C();
                        return Unit2.INSTANCE;
                    } finally {
                        statement.close();
                    }
                }
                default: {
                    ProgressHolder progressHolder = (ProgressHolder) this.target;
                    int percent = ((Integer) obj).intValue();
                    DownloadProgressUpdater downloadProgressUpdater = progressHolder.progressUpdater;
                    String message = progressHolder.context.getString(R.string.progress_mp3, Integer.valueOf(percent));
                    PlayerUtils.requireNotNullNamed(message, "getString(...)");
                    // For example, start 40 and percent 50 give (55*50)/100 + 40 = 67, and percent
                    // 100 gives 95.
                    int start = this.value;
                    // Maps the 0..100 conversion progress onto the range start..95.
                    downloadProgressUpdater.invoke(message, ((95 - start) * percent) / 100 + start);
                    return Unit2.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * General constructor: mode chooses the job, while target and value carry its inputs.
     */
    public WorkDatabaseOperation(Object target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    // Rethrows checked exceptions (for example from closing a statement) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call, so this unchecked cast throws the
        // original Throwable as it is. The return type only lets callers write throw.
        throw (T) thrown;
    }
}

package unnamed;

public final class WorkSpecLookup {
    public final TransactionDatabase database;
    public final ResultCache cache;

    public WorkSpecLookup(TransactionDatabase db) {
        database = db;
        cache = new ResultCache(2);
    }

    public WorkResult getWorkSpecInfo(WorkSpecInfo workSpec) {
        String id = workSpec.workSpecId;
        int version = workSpec.version;
        // Fails fast on a null id before any transaction is started.
        PlayerUtils.requireNotNullParameter(id, "workSpecId");
        WorkDatabaseOperation query = new WorkDatabaseOperation(id, version, 0);
        return (WorkResult) CommonUtils.runInTransaction(database, true, false, query);
    }
}

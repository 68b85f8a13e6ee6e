package unnamed;

public final class WorkSpecLookup {
    public final TransactionDatabase database;
    public final m22 cache;

    public WorkSpecLookup(TransactionDatabase db) {
        database = db;
        cache = new m22();
    }

    public k22 getWorkSpecInfo(WorkSpecId workSpec) {
        String id = workSpec.id;
        int version = workSpec.generation;
        // Fails fast on a null id before any transaction is started.
        PlayerUtils.requireNotNullParameter(id, "workSpecId");
        WorkDatabaseOperation query = new WorkDatabaseOperation(id, version, 0);
        return (k22) CommonUtils.runInTransaction(database, true, false, query);
    }
}

/*
 * Fetches system id info for a work spec. It builds a query operation from the spec's id and
 * generation, runs it through the shared transaction helper on the stored database and casts the
 * result.
 */
package unnamed;

public final class WorkSpecLookup {
    public final TransactionDatabase database;
    public final SystemIdInfoDao cache;

    public WorkSpecLookup(TransactionDatabase db) {
        database = db;
        cache = new SystemIdInfoDao();
    }

    public SystemIdInfo getWorkSpecInfo(WorkSpecId workSpec) {
        String id = workSpec.id;
        int version = workSpec.generation;
        // The id is checked for null before the query operation is built.
        PlayerUtils.requireNotNullParameter(id, "workSpecId");
        WorkDatabaseOperation query = new WorkDatabaseOperation(id, version, 0);
        return (SystemIdInfo) CommonUtils.runInTransaction(database, true, false, query);
    }
}

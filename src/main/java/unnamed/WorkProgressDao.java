package unnamed;

/** The WorkProgress table's writes (Room DAO); b inserts or replaces one spec's progress. */
public final class WorkProgressDao {
    public final EntityInsertAdapter<WorkProgress> b = new EntityInsertAdapter<>(
            "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)", (statement, entity) -> {
                statement.w(1, entity.workSpecId);
                statement.e(WorkData.toBytes(entity.progress), 2);
            });
}

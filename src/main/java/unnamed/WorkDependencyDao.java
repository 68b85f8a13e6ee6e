package unnamed;

import java.util.List;

/**
 * The work dependency table's queries (table dependency: a spec and a prerequisite it waits on).
 */
public final class WorkDependencyDao {
    public final TransactionDatabase database;

    /** Inserts one dependency unless it is there (Room's insert adapter). */
    public final EntityInsertAdapter<WorkDependency> b = new EntityInsertAdapter<>(
            "INSERT OR IGNORE INTO `dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)", (statement, entity) -> {
                statement.w(1, entity.workSpecId);
                statement.w(2, entity.prerequisiteId);
            });

    public WorkDependencyDao(TransactionDatabase database) {
        this.database = database;
    }

    /** The ids of the specs that wait on the given one. */
    public final List<String> getDependentIds(String id) {
        PlayerUtils.requireNotNullParameter(id, "id");
        return (List<String>) CommonUtils.runInTransaction(database, true, false, new StringQuery(id, 3));
    }
}

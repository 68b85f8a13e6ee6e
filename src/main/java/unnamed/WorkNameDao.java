package unnamed;

/** The workname table's writes (Room DAO); b inserts one name unless it is there. */
public final class WorkNameDao {
    public final EntityInsertAdapter<WorkName> b = new EntityInsertAdapter<>(
            "INSERT OR IGNORE INTO `workname` (`name`,`work_spec_id`) VALUES (?,?)", (statement, entity) -> {
                statement.w(1, entity.name);
                statement.w(2, entity.workSpecId);
            });
}

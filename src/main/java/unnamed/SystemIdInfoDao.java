package unnamed;

/** The SystemIdInfo table's writes (Room DAO); b inserts or replaces one system id. */
public final class SystemIdInfoDao {
    public final EntityInsertAdapter<SystemIdInfo> b = new EntityInsertAdapter<>(
            "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`generation`,`system_id`) VALUES (?,?,?)", (statement, entity) -> {
                statement.w(1, entity.workSpecId);
                statement.c(entity.generation, 2);
                statement.c(entity.systemId, 3);
            });
}

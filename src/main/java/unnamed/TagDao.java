package unnamed;

/**
 * The work tag table's queries (table worktag); its callers run them on the database it holds.
 */
public final class TagDao {
    public final TransactionDatabase database;

    /** Inserts one tag unless it is there (Room's insert adapter). */
    public final EntityInsertAdapter<WorkTag> b = new EntityInsertAdapter<>(
            "INSERT OR IGNORE INTO `worktag` (`tag`,`work_spec_id`) VALUES (?,?)", (statement, entity) -> {
                statement.w(1, entity.tag);
                statement.w(2, entity.workSpecId);
            });

    public TagDao(TransactionDatabase database) {
        this.database = database;
    }
}

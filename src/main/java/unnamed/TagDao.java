package unnamed;

/**
 * The work tag table's queries (table worktag); its callers run them on the database it holds.
 */
public final class TagDao {
    public final TransactionDatabase database;

    public TagDao(TransactionDatabase database) {
        this.database = database;
    }
}

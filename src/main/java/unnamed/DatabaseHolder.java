package unnamed;

/** Keeps the database once it has been opened. */
public final class DatabaseHolder {
    public SqlDatabase database;
}

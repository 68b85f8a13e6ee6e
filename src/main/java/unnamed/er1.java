package unnamed;

/**
 * A connection to an SQLite database; F prepares a statement.
 */
public interface er1 {
    gr1 F(String sql);
}

package unnamed;

/**
 * A connection to an SQLite database; F prepares a statement.
 */
public interface SqlConnection {
    PreparedSqlStatement F(String sql);
}

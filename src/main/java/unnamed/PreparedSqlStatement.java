package unnamed;

/**
 * A prepared SQLite statement. Bind indexes and column indexes count from 1 and 0; C steps to the
 * next row and tells whether there is one.
 */
public interface PreparedSqlStatement extends AutoCloseable {
    void w(int index, String value);

    void c(long value, int index);

    void e(byte[] value, int index);

    boolean C();

    String h(int column);

    long getLong(int column);

    byte[] getBlob(int column);

    boolean isNull(int column);

    int getColumnCount();

    String getColumnName(int column);

    @Override
    void close();
}

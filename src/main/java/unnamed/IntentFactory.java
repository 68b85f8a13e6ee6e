package unnamed;

/**
 * Common base of several small result types: the states of a work operation (ResultState,
 * Failure), the free-download check results and others. Its static helpers read database
 * statements.
 */
public abstract class IntentFactory {

    /**
     * The index of the named result column; a name that the statement lacks throws.
     */
    public static int columnIndex(gr1 statement, String name) {
        int count = statement.getColumnCount();
        for (int i = 0; i < count; i++) {
            if (name.equals(statement.getColumnName(i))) {
                return i;
            }
        }
        throw new IllegalArgumentException("Column '" + name + "' does not exist.");
    }

    /** Copies input to output through a buffer of bufferSize bytes; returns the bytes copied. */
    public static long copyStream(java.io.InputStream input, java.io.OutputStream output, int bufferSize) throws java.io.IOException {
        byte[] buffer = new byte[bufferSize];
        long copied = 0;
        for (int read; (read = input.read(buffer)) >= 0; copied += read) {
            output.write(buffer, 0, read);
        }
        return copied;
    }
}

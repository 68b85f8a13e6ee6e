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
}

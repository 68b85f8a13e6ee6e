package unnamed;

/** Opens SQLite connections by file name (a Room driver). */
public interface SqlDriver {
    SqlConnection i(String fileName);
}

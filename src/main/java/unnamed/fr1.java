package unnamed;

/** Opens SQLite connections by file name (a Room driver). */
public interface fr1 {
    er1 i(String fileName);
}

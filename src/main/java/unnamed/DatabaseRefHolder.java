package unnamed;

/** Holds the wrapper last made for an open helper's database, so each database gets one. */
public final class DatabaseRefHolder {
    public Object value;
}

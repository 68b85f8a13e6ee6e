package unnamed;

/** Works out a new value for a map entry from its key and value. */
public interface EntryValueTransformer {
    Object transformEntry(Object key, Object value);
}

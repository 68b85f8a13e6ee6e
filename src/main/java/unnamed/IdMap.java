package unnamed;

/** A one-to-one id mapping. */
public interface IdMap {
    Object get(Object key);
}

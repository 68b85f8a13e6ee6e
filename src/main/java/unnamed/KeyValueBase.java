package unnamed;

/** Base of the small key/value holders. */
public abstract class KeyValueBase {
}

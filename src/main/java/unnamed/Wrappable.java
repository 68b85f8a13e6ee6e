package unnamed;

/** A map value whose entries are handed out wrapped, as a WrappedEntry. */
public interface Wrappable {
}

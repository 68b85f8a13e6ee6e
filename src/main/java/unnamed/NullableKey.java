package unnamed;

/** The optional second part of a CompositeKey2; compared by equals. */
public interface NullableKey {
}

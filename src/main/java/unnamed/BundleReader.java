package unnamed;

/** The reading side of a Bundle2 (beside its writer, a BundledByteArray); the code names only its type. */
public final class BundleReader {
}

package unnamed;

/** One entry of a SparseCache, made empty and kept per key. */
public final class SparseEntry {
}

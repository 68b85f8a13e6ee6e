package unnamed;

/** The companion object of SortOrder. */
public final class SortOrderCompanion {
}

package unnamed;

/** The companion object of BrowseMode. */
public final class EntryCompanion {
}

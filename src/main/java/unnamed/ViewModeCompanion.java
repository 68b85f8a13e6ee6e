package unnamed;

/** The companion object of ViewMode. */
public final class ViewModeCompanion {
}

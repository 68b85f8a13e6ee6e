package unnamed;

/**
 * The companion object of VideoPlatform.
 */
public final class VideoPlatformCompanion {
}

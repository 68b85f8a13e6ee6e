package unnamed;

/**
 * A session's periodic position report to a controller. Nothing here reads its parts yet.
 */
public final class Metadata {
}

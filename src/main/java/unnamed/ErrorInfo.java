package unnamed;

/**
 * An error a session reports to a controller. Nothing here reads its parts yet.
 */
public final class ErrorInfo {
}

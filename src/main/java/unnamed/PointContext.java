package unnamed;

/** What a PointsCallback gets along with the points. */
public interface PointContext {
}

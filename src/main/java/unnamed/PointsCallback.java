/*
 * Callback receiving a list of points, a context and two floats.
 */
package unnamed;

import java.util.List;

public interface PointsCallback {
    void onPointsReady(List list, PointContext context, float first, float second);
}

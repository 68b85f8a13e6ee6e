/*
 * Calls the EdgeEffect distance methods and falls back when a call throws, as it does where those
 * methods don't exist.
 */
package unnamed;

import android.widget.EdgeEffect;

public abstract class EdgeEffectHelper {
  public static float getDistance(EdgeEffect edgeEffect) {
    try {
      return edgeEffect.getDistance();
    } catch (Throwable throwable) {

      // Reports no stretch distance when the query fails.
      return 0;
    }
  }

  public static float onPullDistance(EdgeEffect edgeEffect, float f, float f2) {
    try {
      return edgeEffect.onPullDistance(f, f2);
    } catch (Throwable throwable) {
      // Falls back to the older onPull with the same arguments and reports 0 consumed distance.
      edgeEffect.onPull(f, f2);

      return 0;
    }
  }

}

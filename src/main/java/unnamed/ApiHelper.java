/*
 * Static wrappers that make single Android platform calls on scheduler, accessibility and surface
 * objects.
 */
package unnamed;

import android.app.job.JobScheduler;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class ApiHelper {

   public static JobScheduler forWorkNamespace(JobScheduler scheduler) {
      // The scheduler is scoped to a fixed namespace string, and requireNotNullNamed checks the
      // returned scheduler, naming "forNamespace(...)" in the failure.
      JobScheduler namespaced = scheduler.forNamespace("androidx.work.systemjobscheduler");
      PlayerUtils.requireNotNullNamed(namespaced, "forNamespace(...)");
      return namespaced;
   }

   public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
   }

   public static void getBoundsInWindow(AccessibilityNodeInfo info, Rect bounds) {
      info.getBoundsInWindow(bounds);
   }

   public static CharSequence getContainerTitle(AccessibilityNodeInfo info) {
      return info.getContainerTitle();
   }

   public static boolean isAccessibilityDataSensitive(AccessibilityNodeInfo info) {
      return info.isAccessibilityDataSensitive();
   }

   public static void setSurfaceLifecycleCompat(SurfaceView view) {
      view.setSurfaceLifecycle(2);
   }
}

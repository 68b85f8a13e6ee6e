package unnamed;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

/**
 * Keeps the video surface in step with its window (API 34 and later): a change of the surface
 * view is applied together with the window's next frame.
 */
public final class SurfaceAttacher {
    public SurfaceSyncGroup syncGroup;

    public static void attach(SurfaceAttacher attacher, SurfaceView view, Runnable change) {
        AttachedSurfaceControl root = view.getRootSurfaceControl();
        if (root == null) {
            return;
        }
        attacher.syncGroup = new SurfaceSyncGroup("player-surface");
        attacher.syncGroup.add(root, null);
        change.run();
        root.applyTransactionOnDraw(new SurfaceControl.Transaction());
    }
}

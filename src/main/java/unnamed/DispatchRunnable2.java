/*
 * Runnable whose number i picks one small UI or resource action to run on the object in lock,
 * which each case casts to its own type. Cases 0 to 10 each have their own action, and any other
 * value runs the default, which fixes a sheet's minimum height. These actions include decrementing
 * a counter, refreshing or hiding views, checking for a VPN, and releasing a video surface.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DispatchRunnable2 implements Runnable {
    public final int i;
    public final Object lock;

    public DispatchRunnable2(Object obj, int i) {
        this.i = i;
        this.lock = obj;
    }

    @Override
    public final void run() {
        switch (i) {
            case 0:
                ((Counter) lock).pendingCount--;
                return;
            case 1:
                PlaybackSpeedView playbackSpeedView = (PlaybackSpeedView) lock;
                // Setting the flag then requesting layout and redraw updates both size and
                // drawing.
                playbackSpeedView.showLabel = true;
                playbackSpeedView.requestLayout();
                playbackSpeedView.invalidate();
                return;
            case 2:
                ((ControlView) lock).refresh();
                return;
            case 3:
                ((SeekHintView) lock).hide();
                return;
            case 4:
                ((OverlayView) lock).invalidate();
                return;
            case 5:
                View linearLayout = (LinearLayout) ((StateHolder) lock).content;
                // Sets the minimum height to the current height, so later content changes cannot
                // make the layout shorter than it is now.
                linearLayout.setMinimumHeight(linearLayout.getHeight());
                return;
            case 6:
                NetworkHolder networkHolder = (NetworkHolder) lock;
                CallbackAction callback = (CallbackAction) networkHolder.callback;
                Object result;
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) networkHolder.connectivityManager;
                    boolean vpn = false;
                    // A missing connectivity manager or missing capabilities report no VPN.
                    if (connectivityManager != null) {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                        // Transport 4 is a VPN.
                        if (networkCapabilities != null && networkCapabilities.hasTransport(4)) {
                            vpn = true;
                        }
                    }
                    result = vpn;
                } catch (Throwable th) {
                    result = ResultUtils.createFailure(th);
                }
                // Any exception during the check reports false to the callback.
                callback.transform((Boolean) (result instanceof Failure2 ? Boolean.FALSE : result));
                return;
            case 7:
                ((SessionHandler) lock).release();
                return;
            case 8:
                View view = (View) lock;
                ViewParent parent = view.getParent();
                // The view is removed only when its parent is a FrameLayout; other parents are
                // left untouched.
                ViewGroup frameLayout = parent instanceof FrameLayout ? (FrameLayout) parent : null;
                if (frameLayout != null) {
                    frameLayout.removeView(view);
                }
                return;
            case 9:
                SurfaceTextureHolder videoSurface = (SurfaceTextureHolder) lock;
                Surface surface = videoSurface.surface;
                // Each listener's player drops the surface before it is released.
                if (surface != null) {
                    for (ServiceHandle listeningHandle : (CopyOnWriteArrayList<ServiceHandle>) videoSurface.listeners) {
                        listeningHandle.player.setSurface(null);
                    }
                }
                SurfaceTexture surfaceTexture = videoSurface.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Clearing both fields makes a second run a no-op, since the listener loop and
                // both releases then skip.
                videoSurface.surfaceTexture = null;
                videoSurface.surface = null;
                return;
            case 10:
                VsyncFrameTracker.scheduleVsync((VsyncFrameTracker) lock);
                return;
            default:
                // Same height freeze as case 5, for a sheet's content view.
                View view2 = ((SheetController) lock).contentView;
                view2.setMinimumHeight(view2.getHeight());
                return;
        }
    }
}

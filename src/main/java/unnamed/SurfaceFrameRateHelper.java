package unnamed;

import android.util.Log;
import android.view.Surface;

/** Passes frame-rate hints to a surface (API 30 and later). */
public final class SurfaceFrameRateHelper {
    private SurfaceFrameRateHelper() {
    }

    /** A rate of 0 clears the hint; any other rate is the content's fixed source rate. */
    public static void setFrameRate(Surface surface, float frameRate) {
        int compatibility = frameRate == 0f
                ? Surface.FRAME_RATE_COMPATIBILITY_DEFAULT
                : Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE;
        try {
            surface.setFrameRate(frameRate, compatibility);
        } catch (IllegalStateException e) {
            Log.e("VideoFrameReleaseHelper", "Failed to call Surface.setFrameRate", e);
        }
    }
}

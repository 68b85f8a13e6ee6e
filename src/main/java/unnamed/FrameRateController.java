/*
 * Sends a frame-rate hint to the output Surface on API 30 and above, built from the content frame
 * rate times the playback speed. The hint is sent only when the value differs from the last
 * applied one, unless forced. It is skipped entirely when there is no valid surface or
 * compatibility is Integer.MIN_VALUE. It also keeps timing and frame counters that resetTiming
 * clears.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Surface;

public final class FrameRateController {
    /**
     * Last value sent to the surface, used to skip redundant calls.
     */
    public float appliedFrameRate;
    public final Context context;
    public Surface surface;
    public VsyncSourceBase listener;
    public float playbackSpeed = 1;
    public int compatibility = 0;
    public float frameRate;
    public boolean enabled;
    public long firstFrameNs;
    public boolean hasFrameRate;
    public long lastPresentNs;
    public long lastRenderNs;
    public long renderedFrames;
    public long totalNs;
    public long startNs;
    public long lastVsyncNs;
    public long droppedFrames;

    public FrameRateController(final Context context) {
        this.context = context;
    }

    public final void clearFrameRate() {
        if (Build.VERSION.SDK_INT < 30) return;
        Surface surface = this.surface;
        // Nothing is sent when no non-zero rate was applied.
        if (surface == null || this.compatibility == Integer.MIN_VALUE || appliedFrameRate == 0.0f || !surface.isValid()) return;
        appliedFrameRate = 0.0f;
        SurfaceFrameRateHelper.setFrameRate(this.surface, 0.0f);
    }

    /**
     * Zeroes the rendered and dropped counts and writes sentinel values into the last present,
     * vsync and render times.
     */
    public final void resetTiming() {
        this.lastPresentNs = -1L;
        this.lastVsyncNs = -1L;
        this.lastRenderNs = -9223372036854775807L;
        this.renderedFrames = 0L;
        this.droppedFrames = 0L;
    }

    public final void updateFrameRate(final boolean force) {
        if (Build.VERSION.SDK_INT < 30) return;
        Surface surface = this.surface;
        if (surface == null || this.compatibility == Integer.MIN_VALUE || !surface.isValid()) return;
        // The value stays 0, which clears the hint, when there is no frame rate or it is -1; 30
        // fps at 2.0x speed gives 60.
        float value = 0.0f;
        if (this.hasFrameRate) {
            float f = this.frameRate;
            if (f != -1.0f) {
                value = f * this.playbackSpeed;
            }
        }
        if (force || this.appliedFrameRate != value) {
            appliedFrameRate = value;
            SurfaceFrameRateHelper.setFrameRate(this.surface, value);
        }
    }
}

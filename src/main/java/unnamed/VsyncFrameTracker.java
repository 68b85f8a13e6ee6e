/*
 * Samples display vsync timing through Choreographer vsync callbacks, keeping the latest frame
 * time and frame interval in fields inherited from VsyncSourceBase. A sample is requested at
 * start, after the default display changes, and 500 ms after each received sample through
 * frameHandler. stop unregisters everything and resets both fields.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.view.Choreographer;
import android.view.Display;

public final class VsyncFrameTracker extends VsyncSourceBase
    implements Choreographer.VsyncCallback {

  public final Handler frameHandler;

  public VsyncFrameTracker(Choreographer choreographer, DisplayManager displayManager) {
    super(choreographer, displayManager);
    frameHandler = Util.createHandler(/* callback= */ null);
  }

  public static void scheduleVsync(VsyncFrameTracker span) {
    span.choreographer.postVsyncCallback(span);
  }

  @Override
  public void start() {
    // The display listener gets its own handler, separate from frameHandler.
    Handler handler = Util.createHandler(/* callback= */ null);
    displayManager.registerDisplayListener(/* listener= */ this, handler);
    // Removing before posting keeps at most one pending vsync callback when start runs again.
    choreographer.removeVsyncCallback(/* callback= */ this);
    scheduleVsync(this);
  }

  @Override
  public void stop() {
    displayManager.unregisterDisplayListener(/* listener= */ this);
    frameHandler.removeCallbacksAndMessages(/* token= */ null);
    choreographer.removeVsyncCallback(/* callback= */ this);
    // Both fields go back to the sentinel Long.MIN_VALUE + 1, the same value stored when no
    // interval is known.
    vsyncTimeNanos = -9223372036854775807L;
    frameIntervalNanos = -9223372036854775807L;
  }

  @Override
  public void onDisplayChanged(int displayId) {
    if (displayId == Display.DEFAULT_DISPLAY) {
      frameHandler.removeCallbacksAndMessages(/* token= */ null);
      choreographer.removeVsyncCallback(/* callback= */ this);
      scheduleVsync(this);
    }
  }

  @Override
  public void onVsync(Choreographer.FrameData data) {
    vsyncTimeNanos = data.getFrameTimeNanos();
    Choreographer.FrameTimeline[] frameTimelines = data.getFrameTimelines();
    // The interval is the gap between the first two timelines' expected presentation times, for
    // example about 16,666,667 ns at 60 Hz. Fewer than two timelines, or a zero gap, store the
    // sentinel.
    if (frameTimelines.length >= 2) {
      long timelineDeltaNanos =
          frameTimelines[1].getExpectedPresentationTimeNanos()
              - frameTimelines[0].getExpectedPresentationTimeNanos();
      frameIntervalNanos = timelineDeltaNanos != 0 ? timelineDeltaNanos : -9223372036854775807L;
    } else {
      frameIntervalNanos = -9223372036854775807L;
    }
    // A posted vsync callback fires once, so this delayed post is what requests the next sample;
    // clearing first keeps only a single post pending.
    frameHandler.removeCallbacksAndMessages(/* token= */ null);
    // Re-arm the vsync callback if no frame arrives for a while.
    frameHandler.postDelayed(
        () -> VsyncFrameTracker.scheduleVsync(this), /* delayMillis= */ 500L);
  }
}

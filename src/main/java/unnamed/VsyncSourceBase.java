/*
 * Base for vsync samplers. It holds the Choreographer and DisplayManager that subclasses use in
 * start and stop, and two timing fields that other threads can read. Display add and remove events
 * do nothing here; onDisplayChanged is left to subclasses.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;

/**
 * Samples the display's vsync time and frame interval while started; both hold
 * -9223372036854775807 while unknown.
 */
public abstract class VsyncSourceBase implements DisplayManager.DisplayListener {
    public final Choreographer choreographer;
    public final DisplayManager displayManager;
    /**
     * Volatile, so a write on one thread is seen by reads on other threads without locking.
     */
    public volatile long vsyncTimeNanos = -9223372036854775807L;
    public volatile long frameIntervalNanos = -9223372036854775807L;

    public VsyncSourceBase(Choreographer choreographer, DisplayManager displayManager) {
        this.choreographer = choreographer;
        this.displayManager = displayManager;
    }

    public abstract void start();

    public abstract void stop();

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }
}

package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that runs listeners once it is done.
 */
public interface FrameSource extends Future {
    /**
     * Runs the listener on the executor when the future is done, or at once if it already is.
     */
    void addListener(Runnable listener, Executor executor);
}

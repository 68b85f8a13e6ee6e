package unnamed;

import java.util.concurrent.ExecutorService;

/** Releases audio tracks off the player's thread; the executor lives while releases are pending. */
public final class AudioReleaser {
    public static final Object LOCK = new Object();
    public static ExecutorService executor;
    public static int activeCount;
}

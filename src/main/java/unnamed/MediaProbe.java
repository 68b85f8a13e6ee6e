package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Reads name, size, duration and resolution of picked files, one file at a time, off the UI thread. */
public final class MediaProbe {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private MediaProbe() {
    }
}

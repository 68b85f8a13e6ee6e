package unnamed;

import java.util.concurrent.ThreadFactory;

/** Names the threads of an executor; kind 0 is the cover downloader, whose thread is a daemon. */
public final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final boolean daemon;

    public NamedThreadFactory(String name) {
        this.name = name;
        this.daemon = false;
    }

    public NamedThreadFactory(int kind) {
        this.name = "cover-download";
        this.daemon = true;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }
}

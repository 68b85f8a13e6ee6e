package unnamed;

import java.net.HttpURLConnection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Controls one download job: pause, resume and cancel, its open connections, and its slot in the
 * service's run queue. Download threads call ensureActive between steps.
 */
public final class ConnectionController {
    public final String id;
    public final HttpResponse queue;
    public final ValueProvider onStart;
    public final Object lock = new Object();
    public final ConcurrentHashMap<HttpURLConnection, HttpURLConnection> connections = new ConcurrentHashMap<>();
    public volatile boolean paused;
    public volatile boolean finished;
    public volatile boolean cancelled;
    /** Raised by every pause; a changed value tells a failed attempt from a paused one. */
    public volatile int attempts;

    public ConnectionController(String id, HttpResponse queue, ValueProvider onStart) {
        this.id = id;
        this.queue = queue;
        this.onStart = onStart;
    }

    /**
     * Waits while paused and until the job holds a run slot, then returns; throws once cancelled.
     * onStart runs each time the job gets its slot.
     */
    public void ensureActive() throws DownloadCancelledException {
        while (true) {
            synchronized (lock) {
                while (paused && !cancelled) {
                    waitOn(lock);
                }
                if (cancelled) {
                    throw new DownloadCancelledException();
                }
            }
            if (queue == null) {
                return;
            }
            synchronized (queue.lock) {
                if (queue.running.contains(id)) {
                    return;
                }
                if (!queue.tryStart(id)) {
                    waitOn(queue.lock);
                    continue;
                }
            }
            onStart.getValue2();
            return;
        }
    }

    private static void waitOn(Object monitor) throws DownloadCancelledException {
        try {
            monitor.wait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new DownloadCancelledException();
        }
    }

    public int getGeneration() {
        return attempts;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCompleted() {
        return finished;
    }

    public void register(HttpURLConnection connection) {
        connections.put(connection, connection);
    }

    public void unregister(HttpURLConnection connection) {
        connections.remove(connection);
    }

    /** Stops the job: waiting threads wake up and throw, open connections are cut. */
    public void cancel() {
        cancelled = true;
        synchronized (lock) {
            lock.notifyAll();
        }
        close();
        if (queue != null) {
            synchronized (queue.lock) {
                queue.lock.notifyAll();
            }
        }
    }

    /** Disconnects and forgets every registered connection. */
    public void close() {
        for (HttpURLConnection connection : connections.values()) {
            connection.disconnect();
        }
        connections.clear();
    }
}

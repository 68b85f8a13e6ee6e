package unnamed;

import java.util.ArrayDeque;
import java.util.HashSet;

/**
 * DownloadService's run queue: at most limit job ids run at once, the others wait in order.
 * Everything is guarded by lock, which is notified whenever a slot or the limit changes.
 */
public final class HttpResponse {
    public final Object lock = new Object();
    public final ArrayDeque<String> order = new ArrayDeque<>();
    public final HashSet<String> running = new HashSet<>();
    public int limit;

    public HttpResponse(int limit) {
        this.limit = limit;
    }

    /** Called under lock: gives id a slot when it is first in line and one is free. */
    public boolean tryStart(String id) {
        if (running.contains(id)) {
            return false;
        }
        if (!order.contains(id)) {
            order.addLast(id);
        }
        if (running.size() >= limit || !id.equals(order.peekFirst())) {
            return false;
        }
        order.removeFirst();
        running.add(id);
        return true;
    }

    /** Frees the slot of id, or takes it out of the line. */
    public void remove(String id) {
        synchronized (lock) {
            running.remove(id);
            order.remove(id);
            lock.notifyAll();
        }
    }
}

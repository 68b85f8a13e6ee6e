/*
 * Tests ConnectionController's gate, ensureActive, which a job's thread calls before it works.
 * With a shared HttpResponse built with 1, the first job starts once and holds the slot, and a
 * second job's call blocks, first in the queue's order, until the first is removed. A paused
 * controller blocks until paused is cleared under its lock and waiters are notified, after which
 * the generation reads 1. cancel wakes a blocked call, which then throws
 * DownloadCancelledException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** The rules that pause, resume, cancel and the parallel limit rest on. */
public class ConnectionControllerTest {
    /**
     * Runs ensureActive on a new thread and counts the latch down whether it returns or throws,
     * keeping any throwable. The test can then wait with a timeout and tell a pass from a failure.
     */
    private static Thread runInBackground(ConnectionController controller, AtomicReference<Throwable> failure, CountDownLatch passed) {
        Thread thread = new Thread(() -> {
            try {
                controller.ensureActive();
                passed.countDown();
            } catch (Throwable e) {
                failure.set(e);
                passed.countDown();
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void limitQueuesJobsInOrderAndFreesSlots() throws Exception {
        // Both controllers share this queue, which the test treats as a single slot.
        HttpResponse queue = new HttpResponse(1);
        AtomicInteger starts = new AtomicInteger();
        // Each start callback bumps starts, so the count shows how often a job was actually
        // started.
        ConnectionController first = new ConnectionController("a", queue, () -> starts.incrementAndGet());
        ConnectionController second = new ConnectionController("b", queue, () -> starts.incrementAndGet());
        first.ensureActive();
        // A second call by the job already holding the slot must not start it again.
        first.ensureActive();
        assertEquals("a job starts once while it holds its slot", 1, starts.get());

        AtomicReference<Throwable> failure = new AtomicReference<>();
        CountDownLatch passed = new CountDownLatch(1);
        runInBackground(second, failure, passed);
        // A 300 ms wait that times out is taken as the thread being blocked; the waiting id must
        // then sit at the head of the queue's order.
        assertFalse("the second job waits for the only slot", passed.await(300, TimeUnit.MILLISECONDS));
        assertEquals("b", queue.order.peekFirst());

        // Removing the first id frees the slot, so the waiting call must return without error and
        // start the second job.
        queue.remove("a");
        assertTrue(passed.await(5, TimeUnit.SECONDS));
        assertEquals(null, failure.get());
        assertEquals(2, starts.get());
    }

    @Test
    public void pauseBlocksUntilResumeAndCancelThrows() throws Exception {
        ConnectionController controller = new ConnectionController("a", new HttpResponse(2), () -> null);
        // Pausing and counting an attempt before the call sets up an interrupted attempt that is
        // later resumed.
        controller.paused = true;
        controller.attempts++;
        AtomicReference<Throwable> failure = new AtomicReference<>();
        CountDownLatch passed = new CountDownLatch(1);
        runInBackground(controller, failure, passed);
        assertFalse("a paused job waits", passed.await(300, TimeUnit.MILLISECONDS));
        // The flag is cleared and waiters are woken while the controller's lock is held, because
        // notifyAll outside the monitor throws IllegalMonitorStateException.
        synchronized (controller.lock) {
            controller.paused = false;
            controller.lock.notifyAll();
        }
        assertTrue(passed.await(5, TimeUnit.SECONDS));
        assertEquals(null, failure.get());
        assertEquals("the changed generation marks the interrupted attempt as a pause", 1, controller.getGeneration());

        // failure is reused while still null from the resumed call, so afterwards it can hold only
        // what the cancelled call throws.
        controller.paused = true;
        CountDownLatch stopped = new CountDownLatch(1);
        runInBackground(controller, failure, stopped);
        // cancel must wake the paused call, which then throws instead of returning.
        controller.cancel();
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
        assertTrue(failure.get() instanceof DownloadCancelledException);
        assertTrue(controller.isCancelled());
    }
}

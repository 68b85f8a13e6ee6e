/*
 * Runs RecordingWorker through WorkLauncher under Robolectric and checks progress by reading the
 * workspec table directly. Static fields let each test script the results of runs or a single
 * throw, and they record each run's attempt count from the worker thread. The helpers poll that
 * row while idling the main looper. They also wait for the scheduler's delayed start before
 * idleFor advances the clock.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The plain Application keeps the app's own application class from being created for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public final class WorkLauncherTest {
    /** Results the next runs return, in order (Success when empty); each run's attempt count is kept. */
    static final ConcurrentLinkedQueue<Result> results = new ConcurrentLinkedQueue<>();
    /**
     * A synchronized list, and the volatile flag below, because the worker thread writes them
     * while the test thread reads.
     */
    static final List<Integer> attempts = Collections.synchronizedList(new ArrayList<>());
    static volatile boolean throwNext;

    public static final class RecordingWorker extends Worker {
        public RecordingWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public Result doWork() {
            // Recorded before the throw check, so a failing run still counts.
            attempts.add(getRunAttemptCount());
            if (throwNext) {
                // Cleared before throwing so only the next run fails.
                throwNext = false;
                throw new IllegalStateException("worker failed");
            }
            Result next = results.poll();
            return next != null ? next : new Success();
        }
    }

    Context context;
    WorkLauncher launcher;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The static instance is cleared so getInstance is called for this test's application
        // rather than one left from an earlier test.
        WorkLauncher.instance = null;
        results.clear();
        attempts.clear();
        throwNext = false;
        launcher = WorkLauncher.getInstance(context);
    }

    static NetworkConstraints network() {
        return new NetworkConstraints(new NetworkRequestHolder(null), NetworkType.CONNECTED,
                false, false, false, false, -1L, -1L, EmptySet.INSTANCE);
    }

    void enqueue(String name, IdentifiedRecord request) {
        new WorkChain(launcher, name, ExistingWorkPolicy.KEEP, Collections.singletonList(request), 0).enqueue();
    }

    /** Runs the main looper and waits for the executor until the spec's row matches. */
    void awaitRow(IdentifiedRecord request, String expected) throws InterruptedException {
        String row = null;
        // Up to 1000 passes 10 ms apart, about ten seconds, each idling the main looper so its
        // posted work runs.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try (Cursor cursor = launcher.workDatabase.getReadableDatabase().rawQuery(
                    "SELECT state, run_attempt_count, period_count FROM workspec WHERE id=?",
                    new String[]{request.id.toString()})) {
                // The stored state int is mapped through the WorkState ordinals; a retried first
                // run that then succeeds reads "SUCCEEDED attempt 1 period 0", and a missing row
                // gives null.
                row = cursor.moveToFirst() ? WorkState.values()[cursor.getInt(0)] + " attempt " + cursor.getInt(1)
                        + " period " + cursor.getInt(2) : null;
            }
            // Also waiting for processor.running to be empty keeps the test from moving on while a
            // run is still in progress.
            if (expected.equals(row) && launcher.processor.running.isEmpty()) {
                return;
            }
            Thread.sleep(10);
        }
        assertEquals(expected, row);
    }

    /** Waits until the scheduler holds the spec's delayed start. */
    void awaitDelayedStart(IdentifiedRecord request) throws InterruptedException {
        GreedyScheduler scheduler = (GreedyScheduler) launcher.schedulers.get(0);
        // Handler.hasMessages compares the token by reference, so the id string is interned for
        // the lookup; the loop ends quietly after about ten seconds.
        for (int i = 0; i < 1000 && !scheduler.handler.hasMessages(0, request.id.toString().intern()); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void uniqueWorkRunsItsWorkerAndKeepsPendingWork() throws Exception {
        WorkRequestBuilder builder = new WorkRequestBuilder(RecordingWorker.class, 0);
        builder.workSpec.constraints = network();
        IdentifiedRecord first = builder.build();
        // A retry runs again after its back-off with one more attempt counted.
        results.add(new Retry());
        enqueue("on-open", first);
        // The Retry result leaves the row enqueued with one attempt counted.
        awaitRow(first, "ENQUEUED attempt 1 period 0");
        awaitDelayedStart(first);
        // Called only after the delayed start is posted, so advancing the main looper's clock 30 s
        // fires it and the retry runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        awaitRow(first, "SUCCEEDED attempt 1 period 0");
        assertEquals(List.of(0, 1), attempts);

        // KEEP: pending work of the name stays and the new request is dropped.
        IdentifiedRecord pending = new WorkRequestBuilder(RecordingWorker.class, 0).build();
        pending.workSpec.initialDelay = 60000L;
        enqueue("later", pending);
        IdentifiedRecord dropped = new WorkRequestBuilder(RecordingWorker.class, 0).build();
        // Same name under KEEP while pending is still enqueued.
        enqueue("later", dropped);
        awaitRow(pending, "ENQUEUED attempt 0 period 0");
        awaitDelayedStart(pending);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        awaitRow(pending, "SUCCEEDED attempt 0 period 0");
        try (Cursor cursor = launcher.workDatabase.getReadableDatabase().rawQuery("SELECT id FROM workspec WHERE id IN (?,?,?)",
                new String[]{first.id.toString(), pending.id.toString(), dropped.id.toString()})) {
            // Only first and pending have rows; dropped has none.
            assertEquals(2, cursor.getCount());
        }
    }

    @Test
    public void periodicWorkWaitsForDelayAndNetworkAndRunsEachPeriod() throws Exception {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        WorkRequestBuilder builder = new WorkRequestBuilder(RecordingWorker.class, 1);
        // 900000 ms is 15 minutes for the interval, the flex and the first delay, matching each
        // 15-minute idleFor.
        builder.workSpec.intervalDuration = 900000L;
        builder.workSpec.flexDuration = 900000L;
        builder.workSpec.initialDelay = 900000L;
        builder.workSpec.constraints = network();
        IdentifiedRecord request = builder.build();
        enqueue("periodic", request);
        awaitRow(request, "ENQUEUED attempt 0 period 0");
        awaitDelayedStart(request);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // Due but without a network, the work waits for one.
        GreedyScheduler scheduler = (GreedyScheduler) launcher.schedulers.get(0);
        // Being in waiting shows that the due work is held for the network rather than run.
        for (int i = 0; i < 1000 && !scheduler.waiting.containsKey(request.id.toString()); i++) {
            Thread.sleep(10);
        }
        awaitRow(request, "ENQUEUED attempt 0 period 0");
        assertEquals(List.of(), attempts);

        // A run that throws still leaves periodic work enqueued for its next period.
        throwNext = true;
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Each registered network callback is told by hand that the now connected network is
        // available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        // The throwing run still moves the period count to 1 and leaves the attempt count at 0.
        awaitRow(request, "ENQUEUED attempt 0 period 1");
        awaitDelayedStart(request);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        awaitRow(request, "ENQUEUED attempt 0 period 2");
        // Both runs were first attempts of their periods, the throwing one included.
        assertEquals(List.of(0, 0), attempts);
    }
}

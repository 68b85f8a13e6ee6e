package unnamed;

import android.content.Context;
import android.os.Trace;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;

/**
 * Root of the small sealed result types, holding the merged static helpers: int ranges, clamps,
 * the default executors and the trace section calls.
 */
public abstract class MathUtils {
    /** Trace.TRACE_TAG_APP. */
    public static final long traceTag = 1L << 12;
    public static Method asyncTraceEndMethod;

    /** first up to, not including, end. */
    /** first until end, as an inclusive range first..end-1. */
    public static RangeProgression longRange(long first, long end) {
        return new RangeProgression(first, end - 1);
    }

    public static RangeProgression range(long first, long end) {
        return longRange(first, end);
    }

    public static ClosedIntRange until(int first, int end) {
        return end <= Integer.MIN_VALUE ? ClosedIntRange.k : new ClosedIntRange(first, end - 1, 1);
    }

    public static ClosedIntRange range(int first, int end) {
        return until(first, end);
    }

    public static ClosedIntRange rangeOf(int first, int end) {
        return until(first, end);
    }

    public static ClosedIntRange rangeTo(int first, int end) {
        return until(first, end);
    }

    public static ClosedIntRange rangeUntil(int first, int end) {
        return until(first, end);
    }

    /** The same progression taking every step-th value; step must be positive. */
    public static IntStepProgression stepBy(IntStepProgression progression, int step) {
        if (step <= 0) throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        return new IntStepProgression(progression.h, progression.i, progression.j > 0 ? step : -step);
    }

    public static IntStepProgression stepped(IntStepProgression progression, int step) {
        return stepBy(progression, step);
    }

    public static int clamp(int value, int min, int max) {
        if (min > max) throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        return value < min ? min : Math.min(value, max);
    }

    public static long clamp(long value, long min, long max) {
        if (min > max) throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        return value < min ? min : Math.min(value, max);
    }

    public static float clamp(float value, float min, float max) {
        if (min > max) throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        return value < min ? min : Math.min(value, max);
    }

    /** A fixed pool of 2 to 4 threads, named for the work it runs. */
    public static ExecutorService createExecutor(boolean isTaskExecutor) {
        AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> new Thread(runnable, (isTaskExecutor ? "WM.task-" : "androidx.work-") + count.incrementAndGet());
        return Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), factory);
    }

    public static boolean isTraceEnabled() {
        return Trace.isEnabled();
    }

    /** Trace labels are cut to 127 characters. */
    public static String truncateLabel(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }

    public static String sectionName(String label) {
        return truncateLabel(label);
    }

    /** A failed reflective trace call: its own exception is rethrown, a missing method logged. */
    public static void handleException(String methodName, Exception e) {
        if (e instanceof InvocationTargetException) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new RuntimeException(cause);
        }
        Log.v("Trace", "Unable to call " + methodName + " via reflection", e);
    }

    /**
     * The artist of an automatic music channel ("Artist - Topic"), or null for any other channel.
     */
    public static String parseChannel(String channel) {
        if (channel == null) return null;
        String name = channel.trim();
        if (!name.endsWith(" - Topic")) return null;
        name = name.substring(0, name.length() - 8).trim();
        return name.isEmpty() ? null : name;
    }

    /**
     * Runs the coroutine body in the context and gives its result as a future; a failure fails the
     * future and a cancelled coroutine cancels it.
     */
    public static WeakListenableFuture transformAsync(CoroutineContext context, Function2 block) {
        return AppUtilsKt.getFuture(completer -> {
            Deferred deferred = BuildersKt.async(CoroutineScopeKt.CoroutineScope(context), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
            deferred.invokeOnCompletion(cause -> {
                if (cause == null) {
                    completer.set(deferred.getCompleted());
                } else if (cause instanceof CancellationException) {
                    completer.completer.cancel(false);
                } else {
                    completer.setException(cause);
                }
                return Unit.INSTANCE;
            });
            return deferred;
        });
    }

    private static ByteCountingListener sharedMeter;

    /** The players' one bandwidth meter in the process: it counts the bytes they load. */
    public static synchronized ByteCountingListener sharedInstance(Context context) {
        if (sharedMeter == null) {
            sharedMeter = new ByteCountingListener(new AtomicLong());
        }
        return sharedMeter;
    }
}

/*
 * Exercises the futures from AppUtilsKt.getFuture, SettableFuture chaining through setFuture, and
 * Comparators.transform. getFuture passes a FutureHolder completer to its callback and shows the
 * callback's return value as the tag in toString. Setting through the holder completes the future
 * once and runs its listeners in the order they were added. Cancellation travels from a follower
 * to the future it follows and on to the completer's fallback, and from a transform's output back
 * to its input.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The futures that work results, session commands and coroutine bridges are handed through. */
public class FutureRulesTest {

    @Test
    public void completerSetsOnceAndListenersRunOnCompletion() throws Exception {
        // A one-element array lets the lambda hand the completer out, since captured locals must
        // be effectively final.
        FutureHolder[] holder = new FutureHolder[1];
        WeakListenableFuture future = AppUtilsKt.getFuture(completer -> {
            holder[0] = completer;
            return "work";
        });
        List<String> ran = new ArrayList<>();
        future.addListener(() -> ran.add("first"), DirectExecutor.INSTANCE);
        future.addListener(() -> ran.add("second"), DirectExecutor.INSTANCE);
        assertFalse(future.isDone());
        assertTrue(ran.isEmpty());
        assertTrue(future.toString().contains("tag=[work]"));
        // A waiter on another thread is released by the value.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        // The waiter blocks on another thread with a 5 s limit, so a value that never releases it
        // fails the test instead of hanging it.
        Future<Object> waiter = pool.submit(() -> future.get(5, TimeUnit.SECONDS));
        holder[0].set("result");
        // The second set is ignored: both the waiter and get still see "result".
        holder[0].set("late");
        assertEquals("result", waiter.get(5, TimeUnit.SECONDS));
        pool.shutdown();
        assertEquals("result", future.get());
        assertEquals(List.of("first", "second"), ran);
        // A listener added after completion runs at once.
        future.addListener(() -> ran.add("after"), DirectExecutor.INSTANCE);
        assertEquals("after", ran.get(2));
        // Cancelling an already completed future returns false.
        assertFalse(future.cancel(true));
    }

    @Test
    public void cancellationEndsTheFutureItsCompleterAndTheFutureItFollows() throws Exception {
        FutureHolder[] holder = new FutureHolder[1];
        WeakListenableFuture future = AppUtilsKt.getFuture(completer -> {
            holder[0] = completer;
            return null;
        });
        // The fallback is read before cancelling, because the holder drops its completer
        // afterwards.
        SettableFuture fallback = holder[0].fallback;
        SettableFuture follower = new SettableFuture();
        // setFuture returns true while the follower is pending; the follower then mirrors the
        // future.
        assertTrue(follower.setFuture(future));
        assertFalse(follower.isDone());
        assertTrue(follower.cancel(false));
        assertTrue(future.isCancelled());
        assertTrue(follower.isCancelled());
        // The completer lets go and releases whoever waits on its fallback.
        assertNull(holder[0].completer);
        assertTrue(fallback.isDone());
        // A set after cancellation changes nothing, so get below still throws
        // CancellationException.
        holder[0].set("too late");
        try {
            future.get();
            fail("a cancelled future has no value");
        } catch (CancellationException expected) {
        }
        SettableFuture late = new SettableFuture();
        late.cancel(false);
        SettableFuture input = new SettableFuture();
        // setFuture on a cancelled future returns false and cancels the input it was given.
        assertFalse(late.setFuture(input));
        assertTrue(input.isCancelled());
    }

    @Test
    public void transformMapsValuesPassesFailuresAndCancelsItsInput() throws Exception {
        SettableFuture input = new SettableFuture();
        // DirectExecutor runs the function on the completing thread, so length is done as soon as
        // trySet returns.
        TransformFuture length = Comparators.transform(input, v -> ((String) v).length(), DirectExecutor.INSTANCE);
        assertFalse(length.isDone());
        input.trySet("four");
        assertEquals(4, length.get());

        IOException cause = new IOException("no network");
        int[] calls = {0};
        TransformFuture failed = Comparators.transform(FutureUtils.failed(cause), v -> calls[0]++, DirectExecutor.INSTANCE);
        try {
            failed.get();
            fail("the input's failure must reach the output");
        } catch (ExecutionException e) {
            assertSame(cause, e.getCause());
        }
        // A failed input skips the function entirely.
        assertEquals(0, calls[0]);
        IllegalStateException thrown = new IllegalStateException("bad value");
        TransformFuture throwing = Comparators.transform(FutureUtils.completed("x"), v -> { throw thrown; }, DirectExecutor.INSTANCE);
        // An exception thrown by the function becomes the output's failure, the same instance.
        assertSame(thrown, throwing.tryGetFailure());

        SettableFuture pending = new SettableFuture();
        TransformFuture cancelled = Comparators.transform(pending, v -> v, DirectExecutor.INSTANCE);
        // Cancelling the output also cancels the input it waits on.
        assertTrue(cancelled.cancel(true));
        assertTrue(pending.isCancelled());
    }
}

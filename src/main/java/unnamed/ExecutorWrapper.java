/*
 * Adapts an ExecutorService to ListeningExecutorService. Execution and lifecycle calls go straight
 * to the delegate. Each submit variant goes through AbstractExecutorService, which wraps the task
 * with newTaskFor and then hands it to execute, so every submitted task runs on the delegate as a
 * ListenableFutureTask. close() shuts the delegate down and blocks until it has terminated.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Forwards lifecycle calls to the delegate; tasks are built as ListenableFutureTask by newTaskFor.
 */
public class ExecutorWrapper extends AbstractExecutorService implements ListeningExecutorService, AutoCloseable {
    public final ExecutorService delegate;

    public ExecutorWrapper(ExecutorService executorService) {
        // getClass() acts as a null check: a null executor throws here rather than at first use.
        executorService.getClass();
        this.delegate = executorService;
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.awaitTermination(timeout, unit);
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        // The common ForkJoinPool is never shut down, so close() returns at once for it.
        if (this.delegate == ForkJoinPool.commonPool()) {
            return;
        }
        boolean isTerminated = isTerminated();
        if (!isTerminated) {
            shutdown();
            boolean interrupted = false;
            // Waits in one-day slices, and the loop exits only once the delegate reports
            // termination.
            while (!isTerminated) {
                try {
                    isTerminated = awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    // The first interrupt escalates to shutdownNow() to cancel running tasks.
                    // Later interrupts are ignored and the wait continues.
                    if (!interrupted) {
                        shutdownNow();
                        interrupted = true;
                    }
                }
            }
            // The catch swallowed the interrupt, so the thread's interrupt status is set again
            // before returning.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override // java.util.concurrent.ExecutorService
    public final void shutdown() {
        this.delegate.shutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final List<Runnable> shutdownNow() {
        return this.delegate.shutdownNow();
    }

    @Override // java.lang.Object
    public final String toString() {
        return super.toString() + "[" + this.delegate + "]";
    }

    @Override
    public final RunnableFuture newTaskFor(Callable callable) {
        return new ListenableFutureTask(callable);
    }

    @Override
    public final Future submit(Callable callable) {
        // The cast holds only while newTaskFor returns a FrameSource.
        return (FrameSource) super.submit(callable);
    }

    /**
     * Same path as submit(Callable), but typed as FrameSource so callers need no cast.
     */
    public final FrameSource submitTask(Callable callable) {
        return (FrameSource) super.submit(callable);
    }

    @Override
    public final RunnableFuture newTaskFor(Runnable runnable, Object obj) {
        // Executors.callable makes the finished task yield obj as its result.
        return new ListenableFutureTask(Executors.callable(runnable, obj));
    }

    @Override
    public final Future submit(Runnable runnable, Object obj) {
        return (FrameSource) super.submit(runnable, obj);
    }

    @Override
    public final Future submit(Runnable runnable) {
        return (FrameSource) super.submit(runnable);
    }
}

/*
 * Carries several kinds of deferred work in one Runnable, chosen by kind, with three untyped slots
 * whose types depend on that kind. The kinds report a controller result or error, load and decode
 * a thumbnail off the main thread, attach a surface, deliver an activity result, chain futures,
 * tear down a WebView and complete a holder from a value provider. Kinds 9 and 5 work together:
 * kind 9 starts a worker in a WorkProcessor and registers a kind 5 task for when that worker's
 * future completes. Both kinds take the WorkProcessor lock around its running and waiting maps.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Pair;
import android.view.SurfaceView;
import android.webkit.WebView;

import app.hedgehog.grabber.ui.ProActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 9 runs the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;


    public TaskRunnable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Controller controller = (Controller) this.first;
                Pair pair = (Pair) this.second;
                DispatchScope dispatchScope = (DispatchScope) this.third;
                // Kinds 0 and 1 expect second to be a Pair of an Integer and an Item2, which is
                // split into the listener's first two arguments.
                controller.state.listener.reportResult((Integer) pair.first, (Item2) pair.second, dispatchScope);
                break;

            case 1:
                Controller controller2 = (Controller) this.first;
                Pair pair2 = (Pair) this.second;
                Exception listener2 = (Exception) this.third;
                controller2.state.listener.reportError((Integer) pair2.first, (Item2) pair2.second, listener2);
                break;

            case 2:
                ImageCacheManager imageCacheManager = (ImageCacheManager) this.first;
                MediaEntry2 mediaEntry2 = (MediaEntry2) this.second;
                String filePath = (String) this.third;
                Object loaded;
                // A load failure is captured as a failure result rather than thrown, so a failed
                // load still ends in the post to the main handler.
                try {
                    loaded = imageCacheManager.fileStore.load(mediaEntry2);
                } catch (Throwable t1) {
                    loaded = ResultUtils.createFailure(t1);
                }
                Throwable failure = ResultUtils.exceptionOrNull(loaded);
                Object bitmap = null;
                // A failed load is replaced by an all-null ThumbInfo, whose null file skips
                // decoding; for example, a load that throws posts a null bitmap together with that
                // empty info.
                ThumbInfo thumbInfo = (ThumbInfo) (failure != null ? new ThumbInfo(null, null, null) : loaded);
                File file = thumbInfo.file;
                if (file != null) {
                    Object decoded;
                    try {
                        decoded = BitmapFactory.decodeFile(file.getPath());
                    } catch (Throwable t2) {
                        decoded = ResultUtils.createFailure(t2);
                    }
                    // A decode that throws leaves bitmap null, and decodeFile's own null result
                    // for an unreadable file passes through as null as well.
                    if (!(decoded instanceof Failure2)) {
                        bitmap = decoded;
                    }
                    bitmap = (Bitmap) bitmap;
                }
                // Decoding runs on this thread, and only the result goes back through the main
                // handler, as a kind 19 TaskRunnable2 carrying the bitmap, path and info.
                imageCacheManager.mainHandler.post(new TaskRunnable2((Object) imageCacheManager, bitmap, (Object) filePath, (Object) thumbInfo, 19));
                break;

            case 3:
                SurfaceAttacher.attach((SurfaceAttacher) this.first, (SurfaceView) this.second, (DispatchRunnable2) this.third);
                return;

            case 4:
                ProActivity proActivity = (ProActivity) this.first;
                Transformer transformer = (Transformer) this.second;
                Object result = this.third;
                // The in-flight mark is cleared even when the activity is finishing or destroyed,
                // but the result is applied only to a live activity.
                proActivity.requestInFlight = false;
                if (!proActivity.isFinishing() && !proActivity.isDestroyed()) {
                    transformer.transform(result);
                }
                break;

            case 5:
                WorkProcessor workScheduler = (WorkProcessor) this.first;
                WeakListenableFuture weakListenableFuture = (WeakListenableFuture) this.second;
                WorkerRunner workState = (WorkerRunner) this.third;
                workScheduler.getClass();
                // Defaults to true, so an interrupted wait or a failed worker future still reports
                // reschedule = true.
                boolean reschedule = true;
                try {
                    reschedule = ((Boolean) weakListenableFuture.delegate.get()).booleanValue();
                } catch (InterruptedException | ExecutionException unused) {
                }
                Object lock = workScheduler.lock;
                synchronized (lock) {
                    WorkSpecId workInfoRecord = MediaUtils.toWorkInfoRecord(workState.workSpec);
                    String workId = workInfoRecord.id;
                    // The worker is removed only if it is still the one registered for this ID, so
                    // a newer worker started under the same ID is kept.
                    if (workScheduler.getRunningWork(workId) == workState) {
                        workScheduler.removeWorker(workId);
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(WorkProcessor.class.getSimpleName());
                    sb.append(" ");
                    sb.append(workId);
                    sb.append(" executed; reschedule = ");
                    sb.append(reschedule);
                    WorkLogger.get().debug(WorkProcessor.TAG, sb.toString());
                    // Listeners are notified while the lock is still held, each given the
                    // WorkSpecId record and the reschedule result.
                    for (ExecutionListener listener : (ArrayList<ExecutionListener>) workScheduler.listeners) {
                        listener.onExecuted(workInfoRecord, reschedule);
                    }
                }
                break;

            case 6:
                FrameSource frameSource = (FrameSource) this.first;
                SettableFuture resultFuture = (SettableFuture) this.second;
                Callback4 callback = (Callback4) this.third;
                Object value;
                // Mirrors the source future into resultFuture: a cancellation cancels it, an
                // ExecutionException passes on its cause (or itself when it has none), and other
                // unchecked throws pass as they are. In each of these cases the callback is
                // skipped.
                try {
                    value = FutureUtils.getDone(frameSource);
                } catch (CancellationException e3) {
                    resultFuture.cancel(false);
                    return;
                } catch (ExecutionException e3) {
                    Throwable cause = e3.getCause();
                    resultFuture.setException(cause != null ? cause : e3);
                    return;
                } catch (RuntimeException | Error e3) {
                    resultFuture.setException(e3);
                    return;
                }
                // Only a successful source value reaches the callback, and a throw from the
                // callback fails the result future.
                try {
                    resultFuture.set(callback.apply(value));
                } catch (Throwable e3) {
                    resultFuture.setException(e3);
                }
                break;

            case 7:
                SettableFuture future2 = (SettableFuture) this.first;
                ActionTask task = (ActionTask) this.second;
                Bundle3 bundle = (Bundle3) this.third;
                try {
                    // The task runs and the future completes only when it is not cancelled; a
                    // throw from the task goes to setException.
                    if (!future2.isCancelled()) {
                        task.run();
                        future2.set(bundle);
                    }
                } catch (Throwable e) {
                    future2.setException(e);
                }
                break;

            case 8:
                Handler handler = (Handler) this.first;
                BrowserServiceTask pendingTask = (BrowserServiceTask) this.second;
                ConnectionHolder launcher = (ConnectionHolder) this.third;
                // The pending task is removed first, so it cannot run against the WebView that is
                // destroyed next.
                handler.removeCallbacks(pendingTask);
                WebView webView = (WebView) launcher.value;
                if (webView != null) {
                    webView.stopLoading();
                    webView.destroy();
                }
                // A null holder value skips the stop and destroy calls, and clearing the holder
                // afterwards leaves no WebView reference behind.
                launcher.value = null;
                break;

            case 9:
                ClockAdapter adapter = (ClockAdapter) this.first;
                WorkRequest startStopToken = (WorkRequest) this.second;
                WorkProcessor workScheduler3 = (WorkProcessor) adapter.second;
                workScheduler3.getClass();
                WorkSpecId workSpecId = startStopToken.workSpec;
                String workSpecId2 = workSpecId.id;
                ArrayList arrayList = new ArrayList();
                // The WorkSpec is read inside a database transaction by MetadataTask, which also
                // receives arrayList, the same list later passed to WorkerBuilder.
                Player2 workSpec = (Player2) workScheduler3.workDb.runInTransaction(new MetadataTask(workScheduler3, arrayList, workSpecId2));
                if (workSpec == null) {
                    // With no WorkSpec, no worker starts; instead a kind 12 ActionTask for this ID
                    // is queued on the task executor.
                    WorkLogger.get().warning(WorkProcessor.TAG, "Didn't find WorkSpec for id " + workSpecId);
                    ((TaskExecutor) workScheduler3.config.executor).execute(new ActionTask(workScheduler3, workSpecId, 12));
                    break;
                } else {
                    Object outerLock = workScheduler3.lock;
                    synchronized (outerLock) {
                        boolean alreadyRunning;
                        // This inner lock is on the same monitor the thread already holds, and
                        // Java monitors are reentrant, so it does not block.
                        synchronized (workScheduler3.lock) {
                            alreadyRunning = workScheduler3.getRunningWork(workSpecId2) != null;
                        }
                        if (alreadyRunning) {
                            // Relies on a waiting set existing for every running ID, since both
                            // maps are filled together below; the first token in the set gives the
                            // running work's generation.
                            Set set = (Set) workScheduler3.waiting.get(workSpecId2);
                            WorkRequest workRequest = (WorkRequest) set.iterator().next();
                            int runningGeneration = workRequest.workSpec.generation;
                            int requestedGeneration = workSpecId.generation;
                            // With the same generation, the token joins the waiting set and no
                            // second worker starts; otherwise a kind 12 ActionTask is queued. For
                            // example, running generation 2 and requested generation 3 take the
                            // queued path.
                            if (runningGeneration == requestedGeneration) {
                                set.add(startStopToken);
                                WorkLogger.get().debug(WorkProcessor.TAG, "Work " + workSpecId + " is already enqueued for processing");
                            } else {
                                ((TaskExecutor) workScheduler3.config.executor).execute(new ActionTask(workScheduler3, workSpecId, 12));
                            }
                            return;
                        }
                        int specGeneration = workSpec.generation;
                        int requestedGeneration2 = workSpecId.generation;
                        // A request whose generation differs from the stored WorkSpec's starts no
                        // worker; for example, a request for generation 1 when the spec is at 2
                        // queues a kind 12 ActionTask.
                        if (specGeneration != requestedGeneration2) {
                            ((TaskExecutor) workScheduler3.config.executor).execute(new ActionTask(workScheduler3, workSpecId, 12));
                            return;
                        }
                        WorkerBuilder builder = new WorkerBuilder(workScheduler3.context, workScheduler3.tracker, workScheduler3.config, workScheduler3, workScheduler3.workDb, workSpec, arrayList);
                        WorkerRunner workState2 = new WorkerRunner(builder);
                        CoroutineDispatcher baseEventLoop = (CoroutineDispatcher) workState2.worker.eventLoop;
                        CompletableJob errorHandler = JobKt.Job((Job) null);
                        baseEventLoop.getClass();
                        // The worker's future runs on its event loop combined with a fresh Job,
                        // and a kind 5 TaskRunnable on the task executor handles its completion.
                        WeakListenableFuture listenableFuture = MathUtils.transformAsync(baseEventLoop.plus(errorHandler), new WorkWrapperFunction(workState2, null, 1));
                        TaskRunnable completionTask = new TaskRunnable(5, workScheduler3, listenableFuture, workState2);
                        TaskExecutor taskExecutor = (TaskExecutor) workScheduler3.config.executor;
                        listenableFuture.delegate.addListener(completionTask, taskExecutor);
                        // Registration happens under the lock that the kind 5 completion also
                        // takes, so a completion on another thread waits until both running and
                        // waiting hold this ID. The starting token becomes the first member of the
                        // waiting set.
                        workScheduler3.running.put(workSpecId2, workState2);
                        HashSet hashSet = new HashSet();
                        hashSet.add(startStopToken);
                        workScheduler3.waiting.put(workSpecId2, hashSet);
                    }
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(WorkProcessor.class.getSimpleName());
                    sb2.append(": processing ");
                    sb2.append(workSpecId);
                    WorkLogger.get().debug(WorkProcessor.TAG, sb2.toString());
                    return;
                }
            default:
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.first;
                FutureHolder futureHolder = (FutureHolder) this.second;
                ValueProvider resourceFuture = (ValueProvider) this.third;
                // A set flag skips the work and leaves the holder unset; otherwise the provider's
                // value or its throw completes the holder.
                if (!atomicBoolean.get()) {
                    try {
                        futureHolder.set(resourceFuture.getValue2());
                    } catch (Throwable e2) {
                        futureHolder.setException(e2);
                    }
                }
                break;
        }
    }
}

/*
 * Runs one of nine deferred jobs selected by mode, casting target and payload to the types that
 * mode expects, so the creator must pair each mode with matching objects. Jobs include delivering
 * a finished Future's outcome to a ResultCallback, scheduling a work spec and draining a
 * BoundedDispatcher's queue. Others attach a media session to a MediaBrowserService, unregister a
 * messenger connection, run a task and then release a SerialTaskQueue, or start constraint
 * tracking for running work. Modes 2 and 6 just forward to a DispatchTarget.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.service.media.MediaBrowserService;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

// Each mode runs a different deferred task on the target and payload.
public final class MultiTaskRunnable implements Runnable {

    public final int mode;
    public final Object target;
    /**
     * Not final because mode 3 replaces it with each task polled from the dispatcher, so one
     * runnable carries a chain of tasks.
     */
    public Object payload;

    public MultiTaskRunnable(int mode, Object target, Object payload, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Sets the same fields as the other constructor, but takes payload first and mode last.
     */
    public MultiTaskRunnable(Object payload, Object target, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ResultCallback callback = (ResultCallback) this.target;
                Future work = (Future) this.payload;
                // An AbstractFuture can report its failure directly, so the callback gets the
                // error without the result being read.
                if (work instanceof AbstractFuture) {
                    Throwable throwable = ((AbstractFuture) work).tryGetFailure();
                    if (throwable != null) {
                        callback.onError(throwable);
                        return;
                    }
                }
                Object result;
                try {
                    result = FutureUtils.getDone(work);
                } catch (ExecutionException e) {
                    callback.onError(e.getCause());
                    return;
                } catch (Throwable th) {
                    callback.onError(th);
                    return;
                }
                callback.onSuccess(result);
                return;
            case 1:
                WorkLogger logger = WorkLogger.get();
                String tag = DelayedWorkScheduler.TAG;
                Player2 spec = (Player2) this.payload;
                logger.info(tag, "Scheduling work " + spec.id);
                ((DelayedWorkScheduler) this.target).scheduler.schedule(spec);
                return;
            case 2:
                ((DispatchTarget) this.payload).dispatch((HandlerDispatcher) this.target);
                return;
            case 3:
                // Run queued tasks, handing back to the dispatcher after 16 in a row if it asks.
                BoundedDispatcher limited = (BoundedDispatcher) this.target;
                // runs counts the tasks taken from the queue after the first. Exceptions go to
                // handleCoroutineException, so one failing task does not stop the rest. When the
                // queue is empty the method returns without re-dispatching. Once 16 tasks have run
                // and a 17th sits in payload, each round asks the parent whether dispatch is
                // needed; if so, it re-dispatches itself carrying that pending task.
                CoroutineDispatcher eventLoop = limited.parent;
                int runs = 0;
                do {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable error) {
                        ResolverHelpers.handleCoroutineException(EmptyCoroutineContext.INSTANCE, error);
                    }
                    Runnable next = limited.poll();
                    if (next == null) {
                        return;
                    }
                    this.payload = next;
                    runs++;
                } while (runs < 16 || !eventLoop.isDispatchNeeded(limited));
                eventLoop.dispatch(limited, this);
                return;
            case 4:
                MediaBrowserLegacyStub stub = (MediaBrowserLegacyStub) this.target;
                SessionToken sessionToken = (SessionToken) this.payload;
                ArrayList arrayList = stub.getCurrentRequest;
                // Each pending request bundle gets the session binder under extra_session_binder.
                // The list is cleared even when the binder is null, so each bundle is handled
                // once.
                if (!arrayList.isEmpty()) {
                    IInterface updateHandle = sessionToken.getSessionBinder();
                    if (updateHandle != null) {
                        Iterator root = arrayList.iterator();
                        while (root.hasNext()) {
                            ((Bundle) root.next()).putBinder("extra_session_binder", updateHandle.asBinder());
                        }
                    }
                    arrayList.clear();
                }
                MediaBrowserService mediaBrowserService = stub.connect;
                mediaBrowserService.getClass();
                // The token is set on the service on every run, whether or not any requests were
                // pending.
                mediaBrowserService.setSessionToken(sessionToken.token);
                return;
            case 5:
                IBinder callbackBinder = ((Messenger) ((DigestHolder) this.payload).value).getBinder();
                MediaBrowserService2 root2 = (MediaBrowserService2) ((DigestHolder) this.target).value;
                // Removes the connection keyed by the messenger's binder; the death link is
                // dropped only if a recipient was stored for it.
                BinderDeathRecipient recipient = (BinderDeathRecipient) root2.connections.remove(callbackBinder);
                if (recipient != null) {
                    callbackBinder.unlinkToDeath(recipient, 0);
                    return;
                }
                return;
            case 6:
                ((DispatchTarget) this.target).dispatch((PendingEvent) this.payload);
                return;
            case 7:
                try {
                    ((Runnable) this.target).run();
                    return;
                } finally {
                    synchronized (((SerialTaskQueue) this.payload).lock) {
                        ((SerialTaskQueue) this.payload).release();
                    }
                }
            default:
                // Start tracking constraints for a running work spec that has any.
                WorkProcessor processor = ((ForegroundWorkDispatcher) this.target).helper.processor;
                String workSpecId = (String) this.payload;
                Player2 workSpec;
                // Only the spec reference is read under processor.lock; the constraint check and
                // the tracking run outside it.
                synchronized (processor.lock) {
                    WorkerRunner worker = processor.getRunningWork(workSpecId);
                    workSpec = worker != null ? worker.workSpec : null;
                }
                if (workSpec != null && !PlayerUtils.equalsNullable(NetworkConstraints.DEFAULT, workSpec.constraints)) {
                    synchronized (((ForegroundWorkDispatcher) this.target).cacheLock) {
                        ((ForegroundWorkDispatcher) this.target).workMap.put(MediaUtils.toWorkInfoRecord(workSpec), workSpec);
                        // Both maps are updated under cacheLock with the same record key, so a
                        // spec and its tracking Job are recorded together.
                        ForegroundWorkDispatcher foreground = (ForegroundWorkDispatcher) this.target;
                        Job trackerResult = WorkConstraintsTracking.launchTracking(foreground.context, workSpec, (CoroutineDispatcher) foreground.owner.eventLoop, foreground);
                        ((ForegroundWorkDispatcher) this.target).trackerMap.put(MediaUtils.toWorkInfoRecord(workSpec), trackerResult);
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 0:
                // Builds text from the class's simple name plus a node carrying the callback,
                // which is appended to the helper's chain; other modes fall back to
                // Object.toString.
                Allocator helper = new Allocator(MultiTaskRunnable.class.getSimpleName(), 18);
                ResultCallback value = (ResultCallback) this.target;
                ClockAdapter node = new ClockAdapter(null, 4);
                ((ClockAdapter) helper.tail).next = node;
                helper.tail = node;
                node.value = value;
                return helper.toString();
            default:
                return super.toString();
        }
    }
}

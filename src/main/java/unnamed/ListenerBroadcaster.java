/*
 * Fans one event out to every registered listener. Each notify method walks the shared list of
 * handler holders and wraps that holder's payload and the event data in a runnable. It then hands
 * the runnable, with the holder's handler, to Util.postOrRun. The runnable class and the number
 * passed to it tell events apart, not the listener. The list is shared with whoever built this
 * object, so changes made elsewhere are seen on the next notify.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerBroadcaster {
    public final CopyOnWriteArrayList listeners;
    public final int priority;
    public final Item2 dispatcher;

    public ListenerBroadcaster(CopyOnWriteArrayList listeners, int priority, Item2 function2) {
        this.listeners = listeners;
        this.priority = priority;
        this.dispatcher = function2;
    }

    public final void notifyStart() {
        // CopyOnWriteArrayList iterators walk a snapshot, so listeners added or removed during the
        // loop don't affect this pass and no ConcurrentModificationException occurs.
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            HandlerHolder holder = (HandlerHolder) it.next();
            Object listener = holder.payload;
            // Throws ClassCastException if the payload is not a VideoSink. The progress,
            // error and result paths pass the payload uncast.
            VideoSink resolvedListener = (VideoSink) listener;

            // The same runnable class takes 1 here and 0 in notifyStop, which tells start apart
            // from stop.
            DispatchRunnable runnable = new DispatchRunnable(this, resolvedListener, 1);
            Util.postOrRun(holder.handler, runnable);
        }
    }

    public final void notifyProgress(int priority) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            HandlerHolder holder = (HandlerHolder) it.next();
            Object listener = holder.payload;

            // Passes the argument priority, which shadows the field of the same name.
            DispatchTask2 runnable = new DispatchTask2(this, listener, priority, 3);
            Util.postOrRun(holder.handler, runnable);
        }
    }

    public final void notifyError(Exception error) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            HandlerHolder holder = (HandlerHolder) it.next();
            Object listener = holder.payload;

            // Error and result both use TaskRunner and are told apart by 9 and 10.
            TaskRunner runnable = new TaskRunner(9, this, listener, error);
            Util.postOrRun(holder.handler, runnable);
        }
    }

    public final void notifyResult(DispatchScope scope) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            HandlerHolder holder = (HandlerHolder) it.next();
            Object listener = holder.payload;

            TaskRunner runnable = new TaskRunner(10, this, listener, scope);
            Util.postOrRun(holder.handler, runnable);
        }
    }

    public final void notifyStop() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            HandlerHolder holder = (HandlerHolder) it.next();
            // Cast here as in notifyStart, so a payload that is not a VideoSink also fails on
            // stop.
            VideoSink listener = (VideoSink) holder.payload;

            DispatchRunnable runnable = new DispatchRunnable(this, listener, 0);
            Util.postOrRun(holder.handler, runnable);
        }
    }

}

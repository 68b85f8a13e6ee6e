/*
 * Base for a media source that several callers can prepare. Each prepare records its listener in
 * listenersPending, but only the first binds the calling Looper and starts the subclass through
 * prepareSourceInternal. refreshSourceInfo stores the newest Timeline and reports it to every
 * pending listener. A later prepare on the same looper receives the stored timeline at once.
 * listeners is the enabled subset, and its empty/non-empty transitions drive the first-added and
 * last-removed hooks.
 */
package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediaSourceBase {
    public Looper looper;
    public MediaMetricsSession playerInfo;
    public TransferListener transferListener;
    public Timeline timeline;
    /**
     * Every prepared listener, in prepare order. releaseSource tears the source down only when
     * this list becomes empty.
     */
    public final ArrayList listenersPending = new ArrayList(1);
    public final HashSet listeners = new HashSet(1);
    public final SourceEventDispatcher eventDispatcher = new SourceEventDispatcher(new CopyOnWriteArrayList(), 0, null);
    public final SourceEventDispatcher drmEventDispatcher = new SourceEventDispatcher(new CopyOnWriteArrayList(), 0, null);

    public abstract PlaybackPeriod createPeriod(Item2 item, BufferAllocator allocator, long positionUs);

    public Timeline getInitialTimeline() {
        return null;
    }

    public abstract ElementValue getMediaItem();

    public boolean isCompatible(ElementValue mediaItem) {
        return false;
    }

    public boolean isSingleWindow() {
        return true;
    }

    public void onFirstListenerAdded() {
    }

    public void onLastListenerRemoved() {
    }

    public abstract void prepareSource();

    public abstract void prepareSourceInternal(TransferListener mediaTransferListener);

    public abstract void releasePeriod(PlaybackPeriod mediaPeriod);

    public abstract void releaseSourceInternal();

    public void updateMediaItem(ElementValue mediaItem) {
    }

    public final void addListener(MediaSourceListener listener) {
        // getClass() throws if no looper is bound, so listeners can be enabled only after prepare.
        this.looper.getClass();
        boolean wasEmpty = this.listeners.isEmpty();
        this.listeners.add(listener);
        // The hook fires only on the empty to non-empty transition; adding to an already populated
        // set does not call it.
        if (wasEmpty) {
            onFirstListenerAdded();
        }
    }

    public final SourceEventDispatcher createEventDispatcher(Item2 mediaPeriodId) {
        return new SourceEventDispatcher(this.eventDispatcher.listeners, 0, mediaPeriodId);
    }

    public final void prepare(MediaSourceListener listener, MediaMetricsSession playerId, TransferListener transferListener) {
        boolean sameLooper;
        Looper looperMyLooper = Looper.myLooper();
        Looper looper = this.looper;
        // Every prepare must run on the looper bound by the first one; checkState checks this.
        if (looper != null && looper != looperMyLooper) {
            sameLooper = false;
        } else {
            sameLooper = true;
        }
        PlayerUtils.checkState(sameLooper);
        this.playerInfo = playerId;
        this.transferListener = transferListener;
        Timeline timeline = this.timeline;
        this.listenersPending.add(listener);
        // On the first prepare the listener goes straight into listeners, not through addListener,
        // so onFirstListenerAdded is not called for it.
        if (this.looper == null) {
            this.looper = looperMyLooper;
            this.listeners.add(listener);
            prepareSourceInternal(transferListener);
        } else if (timeline != null) {
            addListener(listener);
            listener.onTimelineChanged(this, timeline);
        }
    }

    public final void refreshSourceInfo(Timeline timeline) {
        this.timeline = timeline;
        Iterator it = this.listenersPending.iterator();
        while (it.hasNext()) {
            ((MediaSourceListener) it.next()).onTimelineChanged(this, timeline);
        }
    }

    public final void releaseSource(MediaSourceListener listener) {
        ArrayList arrayList = this.listenersPending;
        arrayList.remove(listener);
        // Other prepared listeners remain, so only this one is disabled and the source keeps
        // running.
        if (!arrayList.isEmpty()) {
            removeListener(listener);
            return;
        }
        // With the last listener gone, all binding state is reset so the next prepare starts
        // afresh. listeners is cleared directly, without calling onLastListenerRemoved.
        this.looper = null;
        this.timeline = null;
        this.playerInfo = null;
        this.listeners.clear();
        releaseSourceInternal();
    }

    public final void removeDrmEventListener(Object drmEventListener) {
        CopyOnWriteArrayList copyOnWriteArrayList = this.drmEventDispatcher.listeners;
        Iterator it = copyOnWriteArrayList.iterator();
        // Every holder whose payload is the same object (by identity) is removed. A
        // CopyOnWriteArrayList iterator walks a snapshot, so removing entries inside the loop is
        // allowed.
        while (it.hasNext()) {
            HandlerHolder handlerHolder = (HandlerHolder) it.next();
            if (handlerHolder.payload == drmEventListener) {
                copyOnWriteArrayList.remove(handlerHolder);
            }
        }
    }

    public final void removeEventListener(Object eventListener) {
        CopyOnWriteArrayList copyOnWriteArrayList = this.eventDispatcher.listeners;
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            HandlerHolder handlerHolder = (HandlerHolder) it.next();
            if (handlerHolder.payload == eventListener) {
                copyOnWriteArrayList.remove(handlerHolder);
            }
        }
    }

    public final void removeListener(MediaSourceListener listener) {
        HashSet hashSet = this.listeners;
        boolean empty = hashSet.isEmpty();
        hashSet.remove(listener);
        // Fires only when the set goes from non-empty to empty. Removing a listener that is absent
        // from an already empty set does nothing.
        if (!empty && hashSet.isEmpty()) {
            onLastListenerRemoved();
        }
    }
}

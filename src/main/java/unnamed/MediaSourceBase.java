package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediaSourceBase {
    public Looper looper;
    public bi1 playerInfo;
    public ob transferListener;
    public b42 timeline;
    /**
     * Holds every caller that prepared and is not yet released; listeners holds only the enabled
     * ones.
     */
    public final ArrayList listenersPending = new ArrayList(1);
    public final HashSet listeners = new HashSet(1);
    public final t3 eventDispatcher = new t3(new CopyOnWriteArrayList(), 0, null);
    public final j30 drmEventDispatcher = new j30(new CopyOnWriteArrayList(), 0, null);

    public abstract u11 createPeriod(e71 item, u5 allocator, long positionUs);

    public b42 getInitialTimeline() {
        return null;
    }

    public abstract e11 getMediaItem();

    public boolean isCompatible(e11 mediaItem) {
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

    public abstract void prepareSourceInternal(o82 mediaTransferListener);

    public abstract void releasePeriod(u11 mediaPeriod);

    public abstract void releaseSourceInternal();

    public void updateMediaItem(e11 mediaItem) {
    }

    public final void addListener(f71 listener) {
        // Throws NullPointerException unless prepare has already bound a looper.
        this.looper.getClass();
        boolean wasEmpty = this.listeners.isEmpty();
        this.listeners.add(listener);
        // onFirstListenerAdded fires only on the empty to non-empty transition.
        if (wasEmpty) {
            onFirstListenerAdded();
        }
    }

    public final t3 createEventDispatcher(e71 mediaPeriodId) {
        // The new dispatcher shares the listener list, so later removals affect it too.
        return new t3((CopyOnWriteArrayList) this.eventDispatcher.j, 0, mediaPeriodId);
    }

    public final void prepare(f71 listener, bi1 playerId, ob transferListener) {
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
        b42 timeline = this.timeline;
        this.listenersPending.add(listener);
        // The first prepare binds the looper and starts the source; a later one with a timeline
        // already known delivers it at once.
        if (this.looper == null) {
            this.looper = looperMyLooper;
            this.listeners.add(listener);
            prepareSourceInternal(transferListener.c());
        } else if (timeline != null) {
            addListener(listener);
            listener.a(this, timeline);
        }
    }

    public final void refreshSourceInfo(b42 timeline) {
        // Notifies every prepared caller, including ones disabled in listeners.
        this.timeline = timeline;
        Iterator it = this.listenersPending.iterator();
        while (it.hasNext()) {
            ((f71) it.next()).a(this, timeline);
        }
    }

    public final void releaseSource(f71 listener) {
        ArrayList arrayList = this.listenersPending;
        arrayList.remove(listener);
        // While other callers remain, release only disables this one; the last release resets all
        // state and releases the source.
        if (!arrayList.isEmpty()) {
            removeListener(listener);
            return;
        }
        this.looper = null;
        this.timeline = null;
        this.playerInfo = null;
        this.listeners.clear();
        releaseSourceInternal();
    }

    public final void removeDrmEventListener(k30 drmEventListener) {
        CopyOnWriteArrayList copyOnWriteArrayList = this.drmEventDispatcher.c;
        // The CopyOnWriteArrayList iterator is a snapshot, so removal inside the loop is allowed;
        // every holder with this listener goes.
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            i30 handlerHolder = (i30) it.next();
            if (handlerHolder.b == drmEventListener) {
                copyOnWriteArrayList.remove(handlerHolder);
            }
        }
    }

    public final void removeEventListener(k71 eventListener) {
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.eventDispatcher.j;
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            j71 handlerHolder = (j71) it.next();
            if (handlerHolder.b == eventListener) {
                copyOnWriteArrayList.remove(handlerHolder);
            }
        }
    }

    public final void removeListener(f71 listener) {
        HashSet hashSet = this.listeners;
        boolean empty = hashSet.isEmpty();
        hashSet.remove(listener);
        // onLastListenerRemoved fires only on the non-empty to empty transition.
        if (!empty && hashSet.isEmpty()) {
            onLastListenerRemoved();
        }
    }
}

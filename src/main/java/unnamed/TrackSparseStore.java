/*
 * Holds two counts fixed at construction and five int-keyed SparseArray tables that start empty.
 * It also keeps a listener activity and track info, which start null and can be replaced later.
 */
package unnamed;

import android.util.SparseArray;

import app.hedgehog.grabber.ui.BaseActivity;

public final class TrackSparseStore {
    public final int rendererCount;
    public final SparseArray pendingCallbacks;
    public final SparseArray sessionsById;
    public final SparseArray trackGroups;
    public final SparseArray formatsById;
    /**
     * Not final, so it is assigned after construction.
     */
    public BaseActivity listener;
    public final SparseArray rendererStates;
    public TracksInfo trackInfo;
    public final int bufferCount;

    public TrackSparseStore(int rendererCount, int bufferCount) {
        this.rendererCount = rendererCount;
        this.bufferCount = bufferCount;
        this.pendingCallbacks = new SparseArray();
        this.sessionsById = new SparseArray();
        this.trackGroups = new SparseArray();
        this.formatsById = new SparseArray();
        this.rendererStates = new SparseArray();
    }
}

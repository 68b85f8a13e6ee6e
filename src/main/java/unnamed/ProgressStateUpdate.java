/*
 * Update operation that turns a StreamState into a copy carrying this percent, status text and
 * segment list; the key is ignored.
 */
package unnamed;

import java.util.List;

/** Progress-state change: new percent, status text and part list. */
public final class ProgressStateUpdate implements Operation {
    public final int progress;
    public final String status;
    public final ConnectionHolder segments;

    public ProgressStateUpdate(int progress, String status, ConnectionHolder segments) {
        this.progress = progress;
        this.status = status;
        this.segments = segments;
    }

    @Override
    public Object invoke(Object key, Object state) {
        // segments.value is read when invoke runs, not when the update is built.
        return StreamState.copy((StreamState) state, null, null, progress, status, null, null, (List) segments.value, 202);
    }
}

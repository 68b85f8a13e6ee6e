package unnamed;

import java.util.Set;

/**
 * The ids ticked in a selection sheet. On confirm the list of ids goes first to interceptor,
 * which returns true to keep the sheet open, and otherwise to onConfirm.
 */
public final class SelectionState {
    public final Set selectedIds;
    public final Transformer interceptor;
    public final Transformer onConfirm;

    public SelectionState(Set selectedIds, Transformer interceptor, Transformer onConfirm) {
        this.selectedIds = selectedIds;
        this.interceptor = interceptor;
        this.onConfirm = onConfirm;
    }
}

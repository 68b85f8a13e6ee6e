package unnamed;

import java.util.Set;

/** Flips one index in a selection set (kind 0: parts, 1: chapters) and returns whether it is now in. */
public final class ItemToggleListener implements ValueProvider {
    public final Set<Integer> selection;
    public final int index;
    public final int kind;

    public ItemToggleListener(Set<Integer> selection, int index, int kind) {
        this.selection = selection;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final Object getValue2() {
        if (selection.remove(index)) {
            return false;
        }
        selection.add(index);
        return true;
    }
}

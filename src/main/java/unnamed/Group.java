package unnamed;

import android.os.Bundle;

/** One track group: each track's support level and whether it is selected. */
public final class Group {
    public final int[] support;
    public final boolean[] selected;

    public Group(int[] support, boolean[] selected) {
        this.support = support;
        this.selected = selected;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putIntArray("support", support);
        bundle.putBooleanArray("selected", selected);
        return bundle;
    }
}

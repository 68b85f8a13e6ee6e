package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One prefetch task of a list: the list it serves, whether it must run now, the list's scroll
 * velocity and the distance to the item to prefetch.
 */
public final class NativeCallSite {
    public RecyclerView recyclerView;
    public boolean immediate;
    public int velocity;
    public int distance;
}

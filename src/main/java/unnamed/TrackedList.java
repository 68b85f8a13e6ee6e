/*
 * ArrayList that exposes its structural modification counter for reading and manual increment,
 * plus an ordered flag that starts true.
 */
package unnamed;

import java.util.ArrayList;

public final class TrackedList extends ArrayList {
    public boolean ordered = true;

    public final void bumpModCount() {
        modCount++;
    }

    public final int getModCount() {
        return modCount;
    }

    public TrackedList(int i) {
        super(i);
    }
}

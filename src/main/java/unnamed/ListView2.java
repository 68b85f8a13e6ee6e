/*
 * Read-only list view over a ListHolder, passing size and emptiness through to it. get
 * bounds-checks the index against the backing store's length. In mode 0 it returns an ElementView
 * over that slot; in any other mode it returns the stored element itself.
 */
package unnamed;

public final class ListView2 extends ImageLoader {
    public final ListHolder list;

    public ListView2(ListHolder list) {
        this.list = list;
    }

    @Override
    public final boolean isEmpty() {
        return this.list.isEmpty();
    }

    @Override
    public final Object get(int index) {
        ListHolder holder = this.list;
        switch (holder.mode) {
            case 0: {
                ArrayStore store = ((BackingList) holder.backing).store;
                PlayerUtils.checkIndex(index, store.length);
                // No element is read here; the view keeps the store and the index.
                ElementView view = new ElementView(store, index);
                return view;
            }
            default: {
                ArrayStore store = ((BackingList) holder.backing).store;
                PlayerUtils.checkIndex(index, store.length);
                return store.elements[index];
            }
        }
    }

    @Override
    public final int size() {
        return this.list.size();
    }
}

package unnamed;

/** A state made of a list of items. */
public final class ItemsState {
    public final ImageLoader items;

    public ItemsState(ImageLoader items) {
        this.items = items;
    }
}

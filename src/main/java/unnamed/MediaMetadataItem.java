package unnamed;

/** An entry of a compat session's queue: the item's description and its queue id. */
public final class MediaMetadataItem {
    public final Object item;
    public final MediaItemInfo3 description;
    public final long id;

    public MediaMetadataItem(Object item, MediaItemInfo3 description, long id) {
        this.item = item;
        this.description = description;
        this.id = id;
    }
}

package unnamed;

/**
 * One Transformer for several MediaLibraryPanel callbacks, picked by kind. 0 stores the query and
 * refreshes, 1 stores the private query and refreshes that list, and 2 switches the list mode and
 * opens search. Any other kind draws the thumbnail of an entry.
 */
public final class SessionLambda implements Transformer {
    public final int kind;
    public final MediaLibraryPanel owner;

    public SessionLambda(MediaLibraryPanel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // unnamed.Transformer
    public final Object transform(Object it) {
        switch (this.kind) {
            case 0: {
                String query = (String) it;
                MediaLibraryPanel panel = this.owner;
                PlayerUtils.requireNotNullParameter(query, "it");
                panel.query = query;
                panel.refresh();
                return Unit2.a;
            }
            case 1: {
                String query = (String) it;
                MediaLibraryPanel panel = this.owner;
                PlayerUtils.requireNotNullParameter(query, "it");
                panel.privateQuery = query;
                panel.refreshPrivate();
                return Unit2.a;
            }
            case 2: {
                boolean showEmpty = ((Boolean) it).booleanValue();
                MediaLibraryPanel panel = this.owner;
                // The mode is written before openSearch runs, so openSearch sees the new value.
                ListModeHolder.state = showEmpty ? AccessState.EMPTY : AccessState.FILES;
                panel.openPrivate();
                return Unit2.a;
            }
            default: {
                MediaEntry2 entry = (MediaEntry2) it;
                MediaLibraryPanel panel = this.owner;
                PlayerUtils.requireNotNullParameter(entry, "it");
                return BitmapDecoder.decode(panel.activity, entry);
            }
        }
    }
}

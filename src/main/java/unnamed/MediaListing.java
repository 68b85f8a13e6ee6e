package unnamed;

import java.util.List;

/** The result of a library scan: the media found, and the folder problem met, if any. */
public final class MediaListing {
    public final List items;
    public final FolderProblem error;

    public MediaListing(List items, FolderProblem error) {
        this.items = items;
        this.error = error;
    }
}

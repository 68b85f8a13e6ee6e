/*
 * Builds a playlist's first page from its URL: the link becomes a browse id, and
 * ItemFetcher.collect fills the item list and two result slots.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A YouTube playlist's first page: its videos (RelatedItem), the next page (null when none) and its owner. */
public final class PlaylistInfo {
    public final List relatedItems;
    public final Page nextPage;
    public final String uploaderName;

    public PlaylistInfo(List relatedItems, Page nextPage, String uploaderName) {
        this.relatedItems = relatedItems;
        this.nextPage = nextPage;
        this.uploaderName = uploaderName;
    }

    public static PlaylistInfo getInfo(String url) throws IOException, ExtractionError {
        ArrayList items = new ArrayList();
        String[] found = new String[2];
        ItemFetcher.collect(ItemFetcher.browse("browseId", LinkHandlers.YOUTUBE_PLAYLIST.createFromUrl(url)), items, found);
        // found[0] becomes the next page's id, paired with "browse"; if it stays null there is no
        // next page. found[1] is the owner name.
        return new PlaylistInfo(items, found[0] != null ? new Page(found[0], "browse") : null, found[1]);
    }
}

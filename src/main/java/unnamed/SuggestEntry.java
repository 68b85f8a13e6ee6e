package unnamed;

/** A suggestion under the address editor: a visited or bookmarked page. */
public final class SuggestEntry {
    public final BookmarkEntry page;
    public final boolean bookmarked;

    public SuggestEntry(BookmarkEntry page, boolean bookmarked) {
        this.page = page;
        this.bookmarked = bookmarked;
    }
}

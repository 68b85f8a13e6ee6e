package unnamed;

import java.util.List;

/** One page of a YouTube list: its videos (RelatedItem) and the next page, null after the last. */
public final class PageResult {
    public final List items;
    public final Page nextPage;

    public PageResult(List items, Page nextPage) {
        this.items = items;
        this.nextPage = nextPage;
    }
}

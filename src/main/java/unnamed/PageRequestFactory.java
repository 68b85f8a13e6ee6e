package unnamed;

/** Looks up a format's size in bytes by a HEAD request sent with the page as referer (null when unknown). */
public final class PageRequestFactory implements Transformer {
    public final String referer;
    public final int kind;

    public PageRequestFactory(String referer, int kind) {
        this.referer = referer;
        this.kind = kind;
    }

    @Override
    public Object transform(Object element) {
        return HttpUtils.fetchContentLength(((PageVideoOption) element).url, referer);
    }
}

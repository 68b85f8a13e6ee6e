package unnamed;

import java.util.Collection;

/**
 * A Yandex video page: the stream links it offers, in page order, and the film's title.
 */
public final class YandexVideoPage {
    public final Collection urls;
    public final String title;

    public YandexVideoPage(Collection urls, String title) {
        this.urls = urls;
        this.title = title;
    }
}

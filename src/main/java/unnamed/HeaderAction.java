package unnamed;

import java.net.URI;
import java.util.Map;

/**
 * Probes one (height, link) quality of an embed player: the link's master playlist is fetched
 * with the CDN headers, and its first variant gives the bitrate and the media playlist. A failed
 * probe gives null.
 */
public final class HeaderAction implements Transformer {
    public final int kind;
    public final Map headers;

    public HeaderAction(int kind, Map headers) {
        this.kind = kind;
        this.headers = headers;
    }

    @Override
    public final Object transform(Object arg) {
        String url = (String) ((Pair3) arg).second;
        try {
            HlsPlaylist master = MediaParsingUtils.parseHlsPlaylist(new URI(url), AllohaExtractor.fetchBody(url, this.headers, 1048576));
            HlsVariant variant = (HlsVariant) CollectionUtils.firstOrNull(master.variants);
            // A media playlist has no variants: it is its own playlist, of unknown bitrate.
            return variant == null ? new Pair3(null, url) : new Pair3(variant.bandwidth, variant.uri.toString());
        } catch (Throwable e) {
            return null;
        }
    }
}

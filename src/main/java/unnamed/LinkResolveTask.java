/*
 * Background task that probes the first plain segment of one HLS playlist for video metadata. It
 * takes the playlist at the given index and its first segment, which must have neither a key nor a
 * byte range. It then queries VideoMetadataProbe with that segment's URI, the user agent and, when
 * the hosts match, the page cookies. The result is the metadata only when a height was found.
 */
package unnamed;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class LinkResolveTask implements Callable {
    public final ArrayList playlists;
    public final int index;
    public final String pageUrl;
    public final String cookies;
    public final String userAgent;

    public LinkResolveTask(ArrayList arrayList, int i, String str, String str2, String str3) {
        this.playlists = arrayList;
        this.index = i;
        this.pageUrl = str;
        this.cookies = str2;
        this.userAgent = str3;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws URISyntaxException {
        Set set = BrowserActivity.loginErrorIds;
        // A null playlist entry, a null segment list or an empty list ends the task with null.
        HlsPlaylist playlist = (HlsPlaylist) this.playlists.get(this.index);
        if (playlist == null) {
            return null;
        }
        List list = playlist.segments;
        if (list == null) {
            return null;
        }
        HlsSegment hlsSegment = (HlsSegment) CollectionUtils.firstOrNull(list);
        // Segments with a key or a byte range are rejected here, so only plain segments are
        // probed.
        if (hlsSegment == null || hlsSegment.key != null || hlsSegment.byteRange != null) {
            hlsSegment = null;
        }
        if (hlsSegment == null) {
            return null;
        }
        URI uri = hlsSegment.uri;
        String host = uri.getHost();
        // A malformed page URL makes new URI throw URISyntaxException, which call passes on to its
        // caller.
        String host2 = new URI(this.pageUrl).getHost();
        // Cookies are only sent when the segment lives on the page's own host
        String cookieValue = StringUtils2.equalStrings(host, host2) ? this.cookies : "";
        String string = uri.toString();
        PlayerUtils.requireNotNullNamed(string, "toString(...)");
        VideoMetadata metadata = VideoMetadataProbe.probe(string, this.userAgent, cookieValue);
        // Metadata without a height counts as no result.
        return (metadata == null || metadata.height == null) ? null : metadata;
    }
}

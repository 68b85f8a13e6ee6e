/*
 * Holds an immutable record of a media item: its source URI, timing, live-window values, track
 * lists and stream attributes. The constructor requires exactly one of the two URIs. It stores the
 * audio and video lists through ImageLoader.copyOf and the text list through sortedCopyOf with
 * IndexComparator(16), while tracks is stored as the caller's list. equals compares all twenty
 * fields and hashCode hashes the same twenty, so equal instances hash alike.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MediaTrackInfo {
    public final String title;
    public final Uri uri;
    public final Uri fallbackUri;
    public final long startTimeUs;
    public final long endTimeUs;
    public final long positionUs;
    public final long bufferedUs;
    public final List tracks;
    public final boolean live;
    public final long liveOffset;
    public final long liveWindow;
    public final ImageLoader audioInfos;
    public final ImageLoader videoInfos;
    public final ImageLoader textInfos;
    public final boolean primary;
    public final String language;
    public final String label;
    public final long bitrate;
    public final long maxBitrate;
    public final String mimeType;

    public MediaTrackInfo(String string, Uri uri, Uri uri2, long l, long l2, long l3, long l4, ArrayList arrayList, boolean bl, long l5, long l6, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4, boolean bl2, String string2, String string3, long l7, long l8, String string4) {
        // exactly one of the two URIs is set
        PlayerUtils.checkArgumentFlag((uri == null || uri2 == null) && (uri != null || uri2 != null));
        this.title = string;
        this.uri = uri;
        this.fallbackUri = uri2;
        this.startTimeUs = l;
        this.endTimeUs = l2;
        this.positionUs = l3;
        this.bufferedUs = l4;
        // tracks keeps the caller's ArrayList reference, so equality depends on that list's
        // contents at the time of comparison.
        this.tracks = arrayList;
        this.live = bl;
        this.liveOffset = l5;
        this.liveWindow = l6;
        this.audioInfos = ImageLoader.copyOf(arrayList2);
        this.videoInfos = ImageLoader.copyOf(arrayList3);
        // Text infos are put in IndexComparator(16) order before storing, so textInfos equality
        // compares that sorted order rather than the caller's order.
        this.textInfos = ImageLoader.sortedCopyOf(new IndexComparator(16), arrayList4);
        this.primary = bl2;
        this.language = string2;
        this.label = string3;
        this.bitrate = l7;
        this.maxBitrate = l8;
        this.mimeType = string4;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof MediaTrackInfo)) {
            return false;
        }
        MediaTrackInfo mediaTrackInfo = (MediaTrackInfo)object;
        // Primitive fields are compared before the object fields; the result is the same in any
        // order.
        if (this.startTimeUs != mediaTrackInfo.startTimeUs) return false;
        if (this.endTimeUs != mediaTrackInfo.endTimeUs) return false;
        if (this.positionUs != mediaTrackInfo.positionUs) return false;
        if (this.bufferedUs != mediaTrackInfo.bufferedUs) return false;
        if (this.live != mediaTrackInfo.live) return false;
        if (this.liveOffset != mediaTrackInfo.liveOffset) return false;
        if (this.liveWindow != mediaTrackInfo.liveWindow) return false;
        if (this.primary != mediaTrackInfo.primary) return false;
        if (this.bitrate != mediaTrackInfo.bitrate) return false;
        if (this.maxBitrate != mediaTrackInfo.maxBitrate) return false;
        if (!Objects.equals(this.title, mediaTrackInfo.title)) return false;
        if (!Objects.equals(this.uri, mediaTrackInfo.uri)) return false;
        if (!Objects.equals(this.fallbackUri, mediaTrackInfo.fallbackUri)) return false;
        if (!Objects.equals(this.tracks, mediaTrackInfo.tracks)) return false;
        if (!Objects.equals(this.audioInfos, mediaTrackInfo.audioInfos)) return false;
        if (!Objects.equals(this.videoInfos, mediaTrackInfo.videoInfos)) return false;
        if (!Objects.equals(this.textInfos, mediaTrackInfo.textInfos)) return false;
        if (!Objects.equals(this.language, mediaTrackInfo.language)) return false;
        if (!Objects.equals(this.label, mediaTrackInfo.label)) return false;
        if (Objects.equals(this.mimeType, mediaTrackInfo.mimeType)) return true;
        return false;
    }

    @Override
    public final int hashCode() {
        // Objects.hash boxes each value, and it covers exactly the fields equals compares.
        return Objects.hash(new Object[]{this.title, this.uri, this.fallbackUri, this.startTimeUs, this.endTimeUs, this.positionUs, this.bufferedUs, this.tracks, this.live, this.liveOffset, this.liveWindow, this.audioInfos, this.videoInfos, this.textInfos, this.primary, this.language, this.label, this.bitrate, this.maxBitrate, this.mimeType});
    }
}

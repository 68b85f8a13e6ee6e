/*
 * An immutable playlist on top of PlaylistBase. It holds video, audio, subtitle and image item
 * lists plus chapters, headers, extra items, DRM data and metadata, with lists and map wrapped as
 * unmodifiable views. filtered builds a new playlist that keeps only the items picked by
 * StreamKeys, using group 0 for video, 1 for subtitle and 2 for image, and empty lists for audio
 * and the seventh constructor list. EMPTY is a shared instance built from empty collections.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Media playlist holding its items in groups.
 */
public final class MediaPlaylist extends PlaylistBase {
    public static final MediaPlaylist EMPTY;
    public final Format drmInitData;
    public final MultiTypeHolder mediaMetadata;
    /**
     * Built from the third constructor argument, whose entries are read as VariantItem; audio,
     * subtitle and image lists come from the next three, read as RenditionItem.
     */
    public final List videoItems;
    public final List audioItems;
    public final List subtitleItems;
    public final List imageItems;
    public final List chapters;
    public final Map headers;
    /**
     * Comes from the twelfth constructor argument, not from the seventh one that is also named
     * extraItems.
     */
    public final List extraItems;


    static {
        List empty;
        // Every list argument, including chapters, is the same empty list, so EMPTY has non-null
        // chapters, while its DRM data and metadata are null.
        EMPTY =
                new MediaPlaylist(
                        "", (empty = Collections.EMPTY_LIST),
                        empty,
                        empty,
                        empty,
                        empty,
                        empty,
                        null,
                        empty,
                        false,
                        Collections.EMPTY_MAP,
                        empty,
                        null);
    }

    public MediaPlaylist(
            String baseUri,
            List tags,
            List hlsPlaylistItem,
            List hlsPlaylistItem2,
            List hlsPlaylistItem3,
            List hlsPlaylistItem4,
            List extraItems,
            Format drmInitData,
            List chapters,
            boolean hasIndependentSegments,
            Map headers,
            List extraItems2,
            MultiTypeHolder mediaMetadata) {
        super(baseUri, tags, hasIndependentSegments);
        ArrayList createUriLists = new ArrayList();
        for (int i = 0; i < hlsPlaylistItem.size(); i++) {
            Uri uri = ((VariantItem) hlsPlaylistItem.get(i)).uri;
            if (!createUriLists.contains(uri)) {
                createUriLists.add(uri);
            }
        }
        addUniqueUris(hlsPlaylistItem2, createUriLists);
        addUniqueUris(hlsPlaylistItem3, createUriLists);
        addUniqueUris(hlsPlaylistItem4, createUriLists);
        addUniqueUris(extraItems, createUriLists);
        Collections.unmodifiableList(createUriLists);
        videoItems = Collections.unmodifiableList(hlsPlaylistItem);
        audioItems = Collections.unmodifiableList(hlsPlaylistItem2);
        subtitleItems = Collections.unmodifiableList(hlsPlaylistItem3);
        imageItems = Collections.unmodifiableList(hlsPlaylistItem4);
        Collections.unmodifiableList(extraItems);
        this.drmInitData = drmInitData;
        // chapters may be null and stays null. Every other list and the headers map must be
        // non-null, because Collections.unmodifiableList and unmodifiableMap throw on null.
        this.chapters = chapters != null ? Collections.unmodifiableList(chapters) : null;
        this.headers = Collections.unmodifiableMap(headers);
        this.extraItems = Collections.unmodifiableList(extraItems2);
        this.mediaMetadata = mediaMetadata;
    }

    /**
     * Appends each RenditionItem's uri not already present, keeping first-seen order. The contains
     * check is linear, so the cost grows with the square of the item count.
     */
    public static void addUniqueUris(List items, ArrayList uris) {
        for (int i = 0; i < items.size(); i++) {
            Uri uri = ((RenditionItem) items.get(i)).uri;
            if (!uris.contains(uri)) {
                uris.add(uri);
            }
        }
    }

    /**
     * Keeps the item at index i when any key has this groupIndex and trackIndex i. Output follows
     * playlist order, not key order, and the break adds each item once even with duplicate keys.
     * Example: items [a, b, c] and keys (0,2), (0,0), (1,1) with groupIndex 0 give [a, c].
     */
    public static ArrayList filterByGroup(List items, int groupIndex, List keys) {
        ArrayList arrayList = new ArrayList(keys.size());
        for (int i2 = 0; i2 < items.size(); i2++) {
            Object obj = items.get(i2);
            for (int i3 = 0; i3 < keys.size(); i3++) {
                StreamKey trackSelection = (StreamKey) keys.get(i3);
                if (trackSelection.groupIndex == groupIndex && trackSelection.trackIndex == i2) {
                    arrayList.add(obj);
                    break;
                }
            }
        }
        return arrayList;
    }


    @Override
    public final Object filtered(List keys) {
        ArrayList filterByGroup = filterByGroup(videoItems, 0, keys);
        // This empty list stands in for both the audio items and the seventh constructor list, so
        // a filtered playlist never has audio items.
        List emptyList = Collections.EMPTY_LIST;
        ArrayList filterByGroup2 = filterByGroup(subtitleItems, 1, keys);
        ArrayList filterByGroup3 = filterByGroup(imageItems, 2, keys);
        List extraItems = this.extraItems;
        // Chapters are passed through unchanged; a null value stays null.
        List chapters = this.chapters != null ? this.chapters : null;
        return new MediaPlaylist(
                this.baseUri,
                this.tags,
                filterByGroup,
                emptyList,
                filterByGroup2,
                filterByGroup3,
                emptyList,
                this.drmInitData,
                chapters,
                this.hasIndependentSegments,
                this.headers,
                extraItems,
                this.mediaMetadata);
    }
}

/*
 * Maps video-site data to app types. findEntryByUrl returns the first VideoSite whose matches
 * function accepts the URL, or null if none does. toPlaylist turns a MediaPost's videos into one
 * VideoInfo with one PageVideoOption per video, in source order.
 */
package unnamed;

import java.util.ArrayList;

public final class ResolverUtils {

    public static VideoSite findEntryByUrl(String url) {
        ReadOnlyList entries = (ReadOnlyList) VideoSite.getEntries();
        ReadOnlyListIterator iterator = new ReadOnlyListIterator(entries, 0);
        while (iterator.hasNext()) {
            Object entry = iterator.next();
            // Entries are tried in list order and the first match wins, so entry order decides
            // between overlapping patterns.
            if ((Boolean) ((VideoSite) entry).matches.transform(url)) {
                return (VideoSite) entry;
            }
        }
        return null;
    }

    public static VideoInfo toPlaylist(MediaPost source) {
        Iterable videos = source.videos;
        // The first pass gathers each video's audio group id, so the second pass can tell whether
        // they differ.
        ArrayList groupIds = new ArrayList<>(ListUtils.sizeOf(videos));
        for (SourceVideo video : (Iterable<SourceVideo>) videos) {
            groupIds.add(Integer.valueOf(video.audioGroupId));
        }
        // Audio group ids are only passed on when the videos use more than one.
        boolean multipleGroups = CollectionUtils.toSet(groupIds).size() > 1;
        String title = source.title;
        ArrayList options = new ArrayList<>(ListUtils.sizeOf(videos));
        for (SourceVideo video : (Iterable<SourceVideo>) videos) {
            int quality = video.quality;
            // A positive quality such as 720 becomes the label "720". Zero or a negative value
            // gives no label.
            String qualityLabel = quality > 0 ? Integer.toString(quality) : null;
            Integer audioGroupId = multipleGroups ? Integer.valueOf(video.audioGroupId) : null;
            options.add(new PageVideoOption(video.url, qualityLabel, video.sizeBytes, video.durationSeconds, video.hasAudio,
                    null, null, null, null, null, video.width, audioGroupId, null, 5088));
        }
        return new VideoInfo(title, options, "", null, null, null, null, null, 248);
    }
}

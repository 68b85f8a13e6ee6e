package unnamed;

import java.util.List;
import java.util.Map;

/**
 * What a resolver found on a page: its title and video options, the referer (or cookie) that
 * loading them needs, the audio track names, a series with episodes, the options per audio track,
 * chapters and a preview image.
 */
public final class VideoInfo {
    public final String title;
    public final List options;
    public final String context;
    public final List audioNames;
    public final VideoSeries series;
    public final Map audioOptions;
    public final List chapters;
    public final String previewUrl;

    public VideoInfo(String title, List options, String context, List audioNames, VideoSeries series, Map audioOptions, List chapters, String previewUrl) {
        this.title = title;
        this.options = options;
        this.context = context;
        this.audioNames = audioNames;
        this.series = series;
        this.audioOptions = audioOptions;
        this.chapters = chapters;
        this.previewUrl = previewUrl;
    }

    /**
     * A set bit from 8 to 128 leaves that argument out: the audio names, options per track and
     * chapters become empty, series and preview null.
     */
    public VideoInfo(String title, List options, String context, List audioNames, VideoSeries series, Map audioOptions, List chapters, String previewUrl, int mask) {
        this(title, options, context, (mask & 8) != 0 ? EmptyList.INSTANCE : audioNames, (mask & 16) != 0 ? null : series,
                (mask & 32) != 0 ? EmptyMap.INSTANCE : audioOptions, (mask & 64) != 0 ? EmptyList.INSTANCE : chapters, (mask & 128) != 0 ? null : previewUrl);
    }

    public VideoInfo(String title, List options, String context) {
        this(title, options, context, null, null, null, null, null, 248);
    }

    /**
     * A set bit keeps the source field: 1 title, 2 options, 4 context, 128 preview.
     */
    public static VideoInfo copy(VideoInfo info, String title, List options, String context, Object unused, String previewUrl, int mask) {
        return new VideoInfo((mask & 1) != 0 ? info.title : title, (mask & 2) != 0 ? info.options : options, (mask & 4) != 0 ? info.context : context,
                info.audioNames, info.series, info.audioOptions, info.chapters, (mask & 128) != 0 ? info.previewUrl : previewUrl);
    }
}

package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Objects;

/**
 * Makes the source of a media item by its content type: DASH, SmoothStreaming, HLS and RTSP
 * through their factories, anything else as a progressive stream.
 */
public final class DefaultSourceFactory implements SourceFactory {
    /** Loads and keeps the factory of each content type. */
    public final StreamHolder loader = new StreamHolder();

    public DefaultSourceFactory(Adapter dataSourceFactory, ExtractorProvider extractors) {
        loader.group = dataSourceFactory;
        loader.view = extractors;
        loader.content = new HashMap();
        loader.container = new HashMap();
    }

    @Override
    public MediaSourceBase createMediaSource(ElementValue mediaItem) {
        MediaItem configuration = Objects.requireNonNull(mediaItem.localConfig);
        return loader.getMediaSource(contentType(configuration.uri, configuration.mediaId)).createMediaSource(mediaItem);
    }

    /** 0 DASH, 1 SmoothStreaming, 2 HLS, 3 RTSP, 4 other: by the MIME type, else by the uri. */
    public static int contentType(Uri uri, String mimeType) {
        if (mimeType != null) {
            switch (mimeType.toLowerCase()) {
                case "application/dash+xml":
                    return 0;
                case "application/vnd.ms-sstr+xml":
                    return 1;
                case "application/x-mpegurl":
                    return 2;
                case "application/x-rtsp":
                    return 3;
                default:
                    return 4;
            }
        }
        if ("rtsp".equalsIgnoreCase(uri.getScheme())) {
            return 3;
        }
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (path.endsWith(".mpd")) {
            return 0;
        }
        if (path.endsWith(".m3u8")) {
            return 2;
        }
        return path.endsWith(".ism") || path.endsWith(".isml") || path.endsWith(".ism/manifest") || path.endsWith(".isml/manifest") ? 1 : 4;
    }
}

// Stand-in for androidx.media3.exoplayer.hls.HlsMediaSource: the player decodes nothing, so the manifest's uri becomes a plain source.
package androidx.media3.exoplayer.hls;

import unnamed.Adapter;
import unnamed.DrmProvider;
import unnamed.ElementValue;
import unnamed.LegacyMediaSource;
import unnamed.LoadErrorPolicy;
import unnamed.MediaSourceBase;
import unnamed.SourceFactory;

/**
 * DRM provider and error policy are fixed here; media3's Factory lets callers set both.
 */
public final class HlsMediaSource {
    public static final class Factory implements SourceFactory {
        public final Adapter dataSourceFactory;

        public Factory(Adapter dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        @Override
        public MediaSourceBase createMediaSource(ElementValue mediaItem) {
            return new LegacyMediaSource(mediaItem, dataSourceFactory, null, new DrmProvider(8).get(mediaItem),
                    new LoadErrorPolicy(16), 1048576, null);
        }
    }
}

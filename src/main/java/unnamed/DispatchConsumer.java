/*
 * Applies one known VideoSize in one of two ways chosen by the constructor. The two-argument form,
 * which does not store its PlaybackPositionInfo, fills that size into a RawSample's format. The
 * one-argument form hands the size to an OnScrubListener's onVideoSizeChanged.
 */
package unnamed;

public final class DispatchConsumer implements ActionSink {
    public final int kind;
    public final VideoSize videoSize;

    public DispatchConsumer(PlaybackPositionInfo playbackPositionInfo, VideoSize videoSize) {
        this.kind = 0;
        this.videoSize = videoSize;
    }

    public DispatchConsumer(VideoSize videoSize) {
        this.kind = 1;
        this.videoSize = videoSize;
    }

    @Override // unnamed.ActionSink
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                RawSample rawSample = (RawSample) obj;
                FormatUpdate config = rawSample.config;
                // Only a sample whose config exists and has width -1 is rewritten: a new
                // FormatUpdate keeps the id and language and gets a format copy carrying this
                // width and height.
                if (!(config == null) && config.format.width == -1) {
                    VideoSize size = this.videoSize;
                    FormatBuilder formatBuilder = config.format.buildUpon();
                    formatBuilder.width = size.width;
                    formatBuilder.height = size.height;
                    Format videoFormat = new Format(formatBuilder);
                    rawSample.config = new FormatUpdate(videoFormat, config.id, config.language);
                }
                int width = this.videoSize.width;
                return;
            default:
                ((OnScrubListener) obj).onVideoSizeChanged(this.videoSize);
                return;
        }
    }
}

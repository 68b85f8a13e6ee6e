/*
 * On any timeline change from a media source, removes pending messages with code 2 from the
 * session dispatcher, then sends empty message 22.
 */
package unnamed;

public final class PlaybackCallback implements MediaSourceListener {
    public final PlaybackHost owner;

    public PlaybackCallback(PlaybackHost playbackHost) {
        this.owner = playbackHost;
    }

    @Override
    public final void onTimelineChanged(MediaSourceBase source, Timeline timeline) {
        this.owner.session.dispatcher.removeMessages(2);
        this.owner.session.dispatcher.sendEmpty(22);
    }
}

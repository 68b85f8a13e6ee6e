package unnamed;

/** Hears each new timeline of a media source it prepared. */
public interface MediaSourceListener {
    void onTimelineChanged(MediaSourceBase source, Timeline timeline);
}

package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the player: it keeps the playlist, the current item and position, play/pause,
 * speed, repeat and shuffle, tells its listeners of changes, and decodes nothing. The position
 * runs with the elapsed-realtime clock while the player is ready and playWhenReady is set; a
 * window whose duration is known ends there.
 */
public final class PlayerImpl extends BasePlayerController implements ExoPlayer {
    public final Looper looper;
    public final Handler handler;
    /** The listeners; those that are OnScrubListeners hear of every change. */
    public final Set listeners = new CopyOnWriteArraySet();
    public final Set availableCommands = new HashSet();
    public final AnalyticsCollector analytics = new AnalyticsCollector(this);
    public final MultiTypeHolder cueOutput = new MultiTypeHolder(new HashMap(), NamedValues.b);
    public final long seekForwardIncrementMs = 15000;
    public final long seekBackIncrementMs = 5000;
    public final long maxSeekToPreviousPositionMs = 3000;
    public int repeatMode;
    public boolean shuffleModeEnabled;
    /** The playlist: media items, or media sources as the app handed them over. */
    public final ArrayList items = new ArrayList();
    public final ArrayList uids = new ArrayList();
    public Timeline timelineState = Timeline.EMPTY_TIMELINE;
    public int currentIndex;
    public int playbackState = 1;
    public boolean playWhenReady;
    public PlaybackParams playbackParameters = new PlaybackParams(1f, 1f);
    public Object trackSelectionParameters = TrackSelectorParameters.DEFAULT;
    /** The tracks of the current item as the app set them; nothing is probed here. */
    public TracksInfo currentTracks = TracksInfo.EMPTY;
    /** The size of the video as its format gives it; nothing is decoded here. */
    public VideoSize videoSize = VideoSize.UNKNOWN;
    /** The error that stopped playback, or null. */
    public Exception playerError;
    /** The position at positionUpdateTimeMs, in the current window. */
    public long positionMs;
    public long positionUpdateTimeMs;
    public Surface surface;
    /** Hears the timelines of the media sources in the playlist. */
    public final MediaSourceListener sourceListener = (source, timeline) -> rebuildTimeline();

    public PlayerImpl(Looper looper) {
        this.looper = looper;
        this.handler = new Handler(looper);
        // Every command of the player is available in the stand-in, save the seeks that hasCommand rules out.
        for (int command = 1; command <= 35; command++) {
            availableCommands.add(command);
        }
    }

    /**
     * As a player answers: seeking to the next item (9) needs one after this one, or a live window
     * to catch up with; seeking back (7) needs something to play, and in a live window that can't
     * seek, an item before it.
     */
    @Override
    public boolean hasCommand(int command) {
        boolean live = isCurrentWindowLive();
        if (command == 9 && !hasNextWindow() && !(live && isCurrentWindowDynamic())) return false;
        if (command == 7 && (timelineState.isEmpty() || live && !isCurrentWindowSeekable() && !hasPreviousWindow())) return false;
        return super.hasCommand(command);
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public void addListener(Object listener) {
        listeners.add(listener);
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public void prepare() {
        verifyApplicationThread();
        if (playbackState == 1) {
            setState(items.isEmpty() ? 4 : 3);
        }
    }

    public void release() {
        verifyApplicationThread();
        positionMs = getCurrentPosition();
        setState(1);
        listeners.clear();
        for (Object item : items) {
            releaseItem(item);
        }
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timelineState;
    }

    public TracksInfo getCurrentTracks() {
        return currentTracks;
    }

    public int getCurrentWindowIndex() {
        return currentIndex;
    }

    public int getCurrentMediaItemIndex() {
        return currentIndex;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return currentIndex;
    }

    @Override
    public int getPlaybackState() {
        getCurrentPosition();
        return playbackState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        verifyApplicationThread();
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        positionUpdateTimeMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        if (wasPlaying != isPlaying()) {
            for (Object listener : listeners) {
                if (listener instanceof OnScrubListener) {
                    ((OnScrubListener) listener).onIsPlayingChanged(!wasPlaying);
                }
            }
        }
    }

    /** Hands the event to each listener that hears the player's changes. */
    public void sendEvent(ActionSink event) {
        for (Object listener : listeners) {
            if (listener instanceof OnScrubListener) {
                event.accept(listener);
            }
        }
    }

    /** The surface the picture goes to; nothing is drawn on it here. */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /** Stops playback with this error, as when the player is found stuck. */
    public void stop(Exception error) {
        positionMs = getCurrentPosition();
        positionUpdateTimeMs = SystemClock.elapsedRealtime();
        playerError = error;
        setState(1);
    }

    public Exception getPlayerError() {
        return playerError;
    }

    public int getPlaybackSuppressionReason() {
        return 0;
    }

    @Override
    public boolean isPlayingAd() {
        return false;
    }

    @Override
    public int getCurrentAdGroupIndex() {
        return -1;
    }

    @Override
    public int getCurrentAdIndexInAdGroup() {
        return -1;
    }

    /** The window's duration in ms, or -9223372036854775807L while it is not known. */
    public long getDuration() {
        return timelineState.isEmpty() ? -9223372036854775807L
                : Util.usToMs(timelineState.getWindow(currentIndex, new Window2(), 0L).durationUs);
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (playbackState == 3 && playWhenReady) {
            long now = SystemClock.elapsedRealtime();
            position += (long) ((now - positionUpdateTimeMs) * playbackParameters.speed);
            long durationMs = getDuration();
            if (durationMs != -9223372036854775807L && position >= durationMs) {
                // The window played to its end.
                positionMs = durationMs;
                positionUpdateTimeMs = now;
                setState(4);
                return durationMs;
            }
        }
        return position;
    }

    public long getPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    public long getCurrentPositionInWindowMs() {
        return getCurrentPosition();
    }

    /** Nothing is loaded ahead of the position. */
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        verifyApplicationThread();
        this.repeatMode = repeatMode;
    }

    @Override
    public boolean isShuffleModeEnabled() {
        return shuffleModeEnabled;
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        verifyApplicationThread();
        this.shuffleModeEnabled = shuffleModeEnabled;
    }

    public PlaybackParams getPlaybackParameters() {
        return playbackParameters;
    }

    public void setPlaybackParameters(PlaybackParams playbackParameters) {
        verifyApplicationThread();
        positionMs = getCurrentPosition();
        positionUpdateTimeMs = SystemClock.elapsedRealtime();
        this.playbackParameters = playbackParameters;
    }

    public Object getTrackSelectionParameters() {
        return trackSelectionParameters;
    }

    public void setTrackSelectionParameters(Object parameters) {
        verifyApplicationThread();
        this.trackSelectionParameters = parameters;
    }

    @Override
    public void seekToWindow(long positionMs, int windowIndex, boolean isRepeatingCurrentItem) {
        verifyApplicationThread();
        this.currentIndex = windowIndex;
        // An unset position starts the window at its default position, 0 here.
        this.positionMs = positionMs == -9223372036854775807L ? 0 : positionMs;
        this.positionUpdateTimeMs = SystemClock.elapsedRealtime();
        if (playbackState == 4) {
            setState(3);
        }
    }

    public void setMediaItemList(List mediaItems) {
        setMediaItemListFromPosition(mediaItems, 0, -9223372036854775807L);
    }

    public void setMediaItemListFromPosition(List mediaItems, int startIndex, long startPositionMs) {
        setMediaSourcesInternal(mediaItems, startIndex, startPositionMs, false);
    }

    /** Replaces the playlist with these media items or sources and starts at startIndex. */
    public void setMediaSourcesInternal(List sources, int startIndex, long startPositionMs, boolean resetToDefaultPosition) {
        verifyApplicationThread();
        for (Object item : items) {
            releaseItem(item);
        }
        items.clear();
        uids.clear();
        for (Object source : sources) {
            items.add(source);
            uids.add(new Object());
            prepareItem(source);
        }
        rebuildTimeline();
        currentIndex = resetToDefaultPosition ? 0 : startIndex;
        positionMs = resetToDefaultPosition || startPositionMs == -9223372036854775807L ? 0 : startPositionMs;
        positionUpdateTimeMs = SystemClock.elapsedRealtime();
        if (playbackState != 1) {
            setState(items.isEmpty() ? 4 : 3);
        }
    }

    /** Inserts the items at index, or at the end past it. */
    public void setMediaItemsAt(int index, List mediaItems) {
        replaceMediaItems(index, mediaItems, index);
    }

    /** Replaces the items from fromIndex up to toIndex, clipped to the playlist, with mediaItems. */
    public void replaceMediaItems(int fromIndex, List mediaItems, int toIndex) {
        verifyApplicationThread();
        fromIndex = Math.min(fromIndex, items.size());
        toIndex = Math.min(toIndex, items.size());
        Object current = items.isEmpty() ? null : uids.get(currentIndex);
        removeRange(fromIndex, toIndex);
        for (int i = 0; i < mediaItems.size(); i++) {
            items.add(fromIndex + i, mediaItems.get(i));
            uids.add(fromIndex + i, new Object());
            prepareItem(mediaItems.get(i));
        }
        if (uids.contains(current)) {
            currentIndex = uids.indexOf(current);
        }
        rebuildTimeline();
    }

    public void removeMediaItems(int fromIndex, int toIndex) {
        verifyApplicationThread();
        toIndex = Math.min(toIndex, items.size());
        removeRange(fromIndex, toIndex);
        rebuildTimeline();
        if (items.isEmpty() && playbackState != 1) {
            setState(4);
        }
    }

    public void moveMediaItems(int fromIndex, int toIndex, int newIndex) {
        verifyApplicationThread();
        toIndex = Math.min(toIndex, items.size());
        Object current = items.isEmpty() ? null : uids.get(currentIndex);
        List moved = new ArrayList(items.subList(fromIndex, toIndex));
        List movedUids = new ArrayList(uids.subList(fromIndex, toIndex));
        items.subList(fromIndex, toIndex).clear();
        uids.subList(fromIndex, toIndex).clear();
        newIndex = Math.min(newIndex, items.size());
        items.addAll(newIndex, moved);
        uids.addAll(newIndex, movedUids);
        if (current != null) {
            currentIndex = uids.indexOf(current);
        }
        rebuildTimeline();
    }

    private void removeRange(int fromIndex, int toIndex) {
        for (Object item : items.subList(fromIndex, toIndex)) {
            releaseItem(item);
        }
        items.subList(fromIndex, toIndex).clear();
        uids.subList(fromIndex, toIndex).clear();
        if (currentIndex >= toIndex) {
            currentIndex -= toIndex - fromIndex;
        } else if (currentIndex >= fromIndex) {
            // The current item went away: the first item after it, or the last one, follows.
            currentIndex = Math.min(fromIndex, Math.max(0, items.size() - 1));
            positionMs = 0;
            positionUpdateTimeMs = SystemClock.elapsedRealtime();
        }
    }

    /** A media source is prepared when it enters the playlist, so that its timelines reach the player. */
    private void prepareItem(Object item) {
        if (item instanceof MediaSourceBase) {
            ((MediaSourceBase) item).prepare(sourceListener, null, null);
        }
    }

    private void releaseItem(Object item) {
        if (item instanceof MediaSourceBase) {
            ((MediaSourceBase) item).releaseSource(sourceListener);
        }
    }

    private void rebuildTimeline() {
        timelineState = items.isEmpty() ? Timeline.EMPTY_TIMELINE : new Playlist(new ArrayList(items), new ArrayList(uids));
        for (Object listener : listeners) {
            if (listener instanceof OnScrubListener) {
                ((OnScrubListener) listener).onEntriesChanged(items);
            }
        }
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        boolean wasPlaying = playbackState == 3 && playWhenReady && getPlaybackSuppressionReason() == 0;
        playbackState = state;
        for (Object listener : listeners) {
            if (listener instanceof OnScrubListener) {
                ((OnScrubListener) listener).onPlayerEvent(state);
                if (wasPlaying != isPlaying()) {
                    ((OnScrubListener) listener).onIsPlayingChanged(!wasPlaying);
                }
            }
        }
    }

    /**
     * One window and one period for each playlist entry. A media source's entry takes the first
     * window and period of its timeline once it has one; until then, and for a media item, the
     * duration is not known.
     */
    public static final class Playlist extends Timeline {
        public final List items;
        public final List uids;

        public Playlist(List items, List uids) {
            this.items = items;
            this.uids = uids;
        }

        @Override
        public int getWindowCount() {
            return items.size();
        }

        @Override
        public int getPeriodCount() {
            return items.size();
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return uids.indexOf(uid);
        }

        @Override
        public Object getUidOfPeriod(int index) {
            return uids.get(index);
        }

        @Override
        public Period getPeriod(int index, Period period, boolean setIds) {
            Object uid = setIds ? uids.get(index) : null;
            Timeline timeline = sourceTimeline(index);
            if (timeline == null) {
                return period.set(uid, uid, index, -9223372036854775807L, 0, AdPlaybackInfo.NONE, false);
            }
            timeline.getPeriod(timeline.getWindow(0, new Window2(), 0).firstPeriodIndex, period, false);
            return period.set(uid, uid, index, period.durationUs, period.positionInWindowUs, period.adPlaybackState,
                    period.isPlaceholder);
        }

        @Override
        public Window2 getWindow(int index, Window2 window, long defaultPositionProjectionUs) {
            Object item = items.get(index);
            Timeline timeline = sourceTimeline(index);
            if (timeline != null) {
                timeline.getWindow(0, window, defaultPositionProjectionUs);
                window.uid = uids.get(index);
                window.firstPeriodIndex = index;
                window.lastPeriodIndex = index;
                return window;
            }
            ElementValue mediaItem = item instanceof ElementValue ? (ElementValue) item
                    : item instanceof MediaSourceBase ? ((MediaSourceBase) item).getMediaItem() : null;
            return window.set(uids.get(index), mediaItem, null, -9223372036854775807L, -9223372036854775807L,
                    -9223372036854775807L, true, false, null, 0, -9223372036854775807L, index, index, 0);
        }

        /** The last timeline of the entry's media source, or its initial one, when it has a window. */
        private Timeline sourceTimeline(int index) {
            if (!(items.get(index) instanceof MediaSourceBase)) {
                return null;
            }
            MediaSourceBase source = (MediaSourceBase) items.get(index);
            Timeline timeline = source.timeline != null ? source.timeline : source.getInitialTimeline();
            return timeline == null || timeline.isEmpty() ? null : timeline;
        }
    }
}

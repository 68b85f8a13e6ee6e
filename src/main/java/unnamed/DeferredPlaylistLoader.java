/*
 * Asks the activity's playlist to resolve an index, honouring autoPlay. It then posts a
 * DispatchTask4 carrying the stored position, the resolved index and a shared set to the
 * activity's main handler.
 */
package unnamed;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.util.LinkedHashSet;

public final class DeferredPlaylistLoader implements Runnable {
    public final boolean autoPlay;
    public final MediaPlayerActivity activity;
    public final int position;

    public DeferredPlaylistLoader(MediaPlayerActivity mediaPlayerActivity, boolean z, int i) {
        this.activity = mediaPlayerActivity;
        this.autoPlay = z;
        this.position = i;
    }

    @Override
    public final void run() {
        int i = MediaPlayerActivity.DEFAULT_STATE;
        // The same set goes to the DispatchCallback and to the posted task, so entries the
        // callback adds reach the main-handler step.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        MediaPlayerActivity mediaPlayerActivity = activity;
        PlayerQueue playerQueue = mediaPlayerActivity.playlist;
        if (playerQueue != null) {
            Integer iResolveIndex = playerQueue.resolveIndex(this.autoPlay, new DispatchCallback(mediaPlayerActivity, linkedHashSet, 11));
            mediaPlayerActivity.mainHandler.post(new DispatchTask4(this.position, mediaPlayerActivity, linkedHashSet, iResolveIndex, 6));
        } else {
            PlayerUtils.throwUninitialized("playlist");
            // If throwUninitialized returns, throw null raises a NullPointerException, so run
            // never finishes normally without a playlist.
            throw null;
        }
    }
}

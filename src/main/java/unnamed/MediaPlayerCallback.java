/*
 * Holds an owner, a player and a token and serves two callbacks. dispatchTo sends the owner's
 * encoded snapshot to a controller. onPlayerEvent seeks the player back to a stored position, but
 * only while its token still matches.
 */
package unnamed;

import android.os.RemoteException;

import androidx.media3.exoplayer.ExoPlayer;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

public final class MediaPlayerCallback implements Bindable, ListenerCallback {
    public final Object owner;
    public final Object player;
    public final long token;

    public MediaPlayerCallback(long token, Object owner, Object player) {
        this.owner = owner;
        this.player = player;
        this.token = token;
    }

    @Override
    public void dispatchTo(ControllerCallback controller, int animated) throws RemoteException {
        TargetWriter writer = (TargetWriter) owner;
        Encoder encoder = (Encoder) player;
        // The encoded snapshot is tagged with the owner's id and with this callback's token.
        controller.sendUpdate(writer.id, animated, encoder.encode(writer.snapshot(), true), token);
    }

    @Override
    public void onPlayerEvent(int arrayLen, Object value) {
        MediaPlayerActivity playerActivity = (MediaPlayerActivity) this.owner;
        ExoPlayer exoPlayer = (ExoPlayer) this.player;
        MultiTypeHolder multiTypeHolder = playerActivity.abRange;
        Long originalVideoLength = (Long) multiTypeHolder.first;
        // Nothing happens if the activity is destroyed, its player has changed, the first value of
        // abRange is missing, or the second value differs from this callback's token. This keeps a
        // callback from an earlier range from seeking.
        if (playerActivity.isDestroyed()) {
            return;
        }
        if (playerActivity.player == exoPlayer && originalVideoLength != null) {
            Long pos = (Long) multiTypeHolder.second;
            if (pos == null || pos != token) {
                return;
            }
            PlayerImpl basePlayer = (PlayerImpl) exoPlayer;
            // The current position is saved in resumePosition before the player seeks to the first
            // value of abRange.
            playerActivity.resumePosition = basePlayer.getCurrentPosition();
            basePlayer.seekToPosition(originalVideoLength, 5);
        }
    }

}

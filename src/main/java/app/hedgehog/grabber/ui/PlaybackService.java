/*
 * Runs the media session service for playback and coordinates with PlaybackRegistry through two
 * shared static fields: activeService, set to this service on create, and pendingRecord, the
 * controller record to attach. On create it builds the notification settings, posts them to the
 * main handler, and stops itself if no record is pending. When the app task is removed, a record
 * whose player is empty is kept, a non-empty one is released, and the service stops once no record
 * remains.
 */
package app.hedgehog.grabber.ui;

import android.content.Intent;

import app.hedgehog.grabber.R;

import unnamed.ActionTask;
import unnamed.Checks;
import unnamed.ComponentHost;
import unnamed.ControllerHost;
import unnamed.ControllerRecord;
import unnamed.MediaSessionHolder;
import unnamed.NotificationConfig;
import unnamed.NotificationConfigBuilder;
import unnamed.PlaybackRegistry;
import unnamed.Util;

public final class PlaybackService extends MediaSessionHolder {
    @Override
    public final void onCreate() {
        super.onCreate();
        final NotificationConfigBuilder builder = new NotificationConfigBuilder(this);
        builder.channelNameResId = R.string.player_notification_channel;
        // A builder may only be built once.
        Checks.checkState(!builder.built);
        final NotificationConfig notification = new NotificationConfig(builder);
        // Marking the builder as built after constructing the config makes any second build fail
        // the check above.
        builder.built = true;
        notification.smallIconResId = R.drawable.ic_notification_hedgehog;
        final ActionTask task = new ActionTask(this, notification, 4);
        Util.postOrRun(mainHandler, task);
        PlaybackRegistry.activeService = this;
        final ControllerRecord pending = PlaybackRegistry.pendingRecord;
        if (pending == null) {
            stopSelf();
            return;
        }

        setupMediaSession(pending);
    }

    @Override
    public final void onDestroy() {
        // Only clears the field while it still refers to this service, so another instance
        // registered since is left in place.
        if (PlaybackRegistry.activeService == this) {
            PlaybackRegistry.activeService = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(final Intent intent) {
        ControllerRecord pending = PlaybackRegistry.pendingRecord;
        if (pending != null) {
            final ControllerHost activePlayer = pending.a;
            activePlayer.prepare();

            final ComponentHost player = activePlayer.player.player;

            if (player.isEmpty()) {
                pending = null;
            }
            if (pending != null) {
                PlaybackRegistry.release(pending, false, true);
            }
        }
        final ControllerRecord pendingRecord1 = PlaybackRegistry.pendingRecord;
        if (pendingRecord1 == null) {
            stopSelf();
        }
    }
}

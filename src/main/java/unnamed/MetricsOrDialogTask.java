/*
 * Runs one of two unrelated jobs, picked by the kind its constructor sets. Kind 0 links a player's
 * metrics to a MetricsService session, and kind 1 repositions a dialog in the media player
 * activity. The shared fields are reused per kind, so context, second and third hold different
 * types in each and are cast back in run.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.media.metrics.LogSessionId;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

public final class MetricsOrDialogTask implements Runnable {
    public final Context context;
    public final boolean flag;
    public final Object second;
    public final int kind;
    public final Object third;

    public MetricsOrDialogTask(Context context, boolean attachRecorder, PlayerImpl player, MediaMetricsSession mediaMetricsSession) {
        this.kind = 0;
        this.context = context;
        this.flag = attachRecorder;
        this.second = player;
        this.third = mediaMetricsSession;
    }

    public MetricsOrDialogTask(MediaPlayerActivity mediaPlayerActivity, AlertDialog alertDialog, Integer num, boolean is_rapid_fling) {
        this.kind = 1;
        this.context = mediaPlayerActivity;
        this.second = alertDialog;
        this.third = num;
        this.flag = is_rapid_fling;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                boolean attachRecorder = this.flag;
                PlayerImpl playerImpl = (PlayerImpl) this.second;
                MediaMetricsSession mediaMetricsSession = (MediaMetricsSession) this.third;
                // If no metrics service is available, only a warning is logged, and neither the
                // recorder nor the session ID is set.
                MetricsService metricsService = MetricsService.get(context);
                if (metricsService == null) {
                    MediaUtils3.logWarning("ExoPlayerImpl", "MediaMetricsService unavailable.");
                    return;
                }
                if (attachRecorder) {
                    PlayerConfig playerConfig = playerImpl.config;
                    playerConfig.getClass();
                    // The recorder is attached only when the constructor's attachRecorder was
                    // true, while the session ID below is set either way.
                    playerConfig.recorder.attach(metricsService);
                }
                LogSessionId sessionId = metricsService.getSessionId();
                // The ID is set while holding the MediaMetricsSession monitor, so it is serialized
                // with other code that locks on that object.
                synchronized (mediaMetricsSession) {
                    LogSessionImpl logSession = mediaMetricsSession.logSession;
                    logSession.getClass();
                    logSession.setSessionId(sessionId);
                }
                return;
            default:
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this.context;
                AlertDialog alertDialog = (AlertDialog) this.second;
                Integer num = (Integer) this.third;
                boolean flag = this.flag;
                // Acts only if the activity still holds this very dialog and it is showing, so a
                // replaced or dismissed dialog is skipped; the stored Integer, 360 and the fling
                // flag then go to positionDialog.
                if (mediaPlayerActivity.dialog == alertDialog) {
                    boolean isShowing = alertDialog.isShowing();
                    if (isShowing) {
                        mediaPlayerActivity.positionDialog(alertDialog, num, 360, flag);
                    }
                }
                return;
        }
    }
}

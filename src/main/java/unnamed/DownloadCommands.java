package unnamed;

import android.content.Context;
import android.content.Intent;

import app.hedgehog.grabber.download.DownloadService;

/** Sends one download's action (start, pause, resume, cancel) to the download service. */
public final class DownloadCommands {
    private DownloadCommands() {
    }

    public static void send(Context context, String id, String action) {
        context.startService(new Intent(context, DownloadService.class).setAction(action).putExtra(DownloadService.EXTRA_JOB_ID, id));
    }
}

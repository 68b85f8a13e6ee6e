/*
 * Listens for audio routing changes. When the ApkDownloader's factory field is set, it hands the
 * new routing to a DelayedHideTask on the background executor.
 */
package unnamed;

import android.media.AudioRouting;

public final class AudioRoutingListener implements AudioRouting.OnRoutingChangedListener {
    public final ApkDownloader holder;

    public AudioRoutingListener(ApkDownloader downloader) {
        this.holder = downloader;
    }

    @Override // android.media.AudioRouting.OnRoutingChangedListener
    public final void onRoutingChanged(AudioRouting audioRouting) {
        ApkDownloader downloader = this.holder;
        if (((AudioRoutingListener) downloader.fourth) == null) return;
        // Runs the task off the callback thread, so the listener returns right away.
        Logger.getBackgroundExecutor().execute(new DelayedHideTask(downloader, audioRouting, 4));
    }
}

/*
 * Holds volume settings and builds one VolumeProvider for them on the first request, caching it
 * for later calls.
 */
package unnamed;

import android.media.VolumeProvider;
import android.os.Build;
import android.os.Handler;

public final class VolumeController {
    public final Handler handler;
    public final PlaybackController callback;
    public final int volumeControl;
    public final int maxVolume;
    public int currentVolume;
    public final String controlId;
    public VolumeProvider volumeProvider;

    public VolumeController(int volumeControl, int maxVolume, int currentVolume, String controlId, Handler handler, PlaybackController callback) {
        this.handler = handler;
        this.callback = callback;
        this.volumeControl = volumeControl;
        this.maxVolume = maxVolume;
        this.currentVolume = currentVolume;
        this.controlId = controlId;
    }

    public final VolumeProvider getVolumeProvider() {
        if (this.volumeProvider == null) {
            VolumeProvider provider;
            // From API 30 the platform VolumeProvider accepts a control id, so only this branch
            // passes controlId; older releases get a provider without it.
            if (Build.VERSION.SDK_INT >= 30) {
                // The starting volume is the value of currentVolume at this first call, and once
                // cached the provider is returned without being rebuilt.
                int i = this.currentVolume;
                String str = this.controlId;
                int i2 = this.volumeControl;
                int i3 = this.maxVolume;
                provider = new VolumeCallback2(this, i2, i3, i, str);
            } else {
                provider = new LegacyVolumeProvider(this, this.volumeControl, this.maxVolume, this.currentVolume);
            }
            this.volumeProvider = provider;
        }
        return this.volumeProvider;
    }
}

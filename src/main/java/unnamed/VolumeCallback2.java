/*
 * Adapts the platform VolumeProvider to a VolumeController: each volume callback becomes a
 * VolumeChangeTask for the controller's callback, handed to Util.postOrRun with the controller's
 * handler.
 */
package unnamed;

import android.media.VolumeProvider;

public final class VolumeCallback2 extends VolumeProvider {
    public final VolumeController host;

    public VolumeCallback2(VolumeController host, int volumeControl, int maxVolume, int currentVolume, String controlId) {
        super(volumeControl, maxVolume, currentVolume, controlId);
        this.host = host;
    }

    @Override
    public final void onAdjustVolume(int direction) {
        VolumeController v = this.host;
        // The last argument, 1 here and 0 in onSetVolumeTo, is what tells the shared task type a
        // direction step from an absolute level.
        Util.postOrRun(v.handler, new VolumeChangeTask(v.callback, direction, 1));
    }

    @Override
    public final void onSetVolumeTo(int volume) {
        VolumeController v = this.host;
        Util.postOrRun(v.handler, new VolumeChangeTask(v.callback, volume, 0));
    }
}

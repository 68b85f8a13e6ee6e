package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import java.util.Arrays;
import java.util.List;

/** Follows what the audio output can play as the device it is routed to changes. */
public final class AudioCapabilityTracker {
    public Context context;
    public AudioAttributesHolder attributes;
    public AudioDeviceInfo routedDevice;
    public AudioOutputCapabilities capabilities = AudioOutputCapabilities.DEFAULT;

    public List currentDevices() {
        return Arrays.asList(((AudioManager) context.getSystemService("audio")).getDevices(AudioManager.GET_DEVICES_OUTPUTS));
    }

    public void update(AudioOutputCapabilities capabilities) {
        this.capabilities = capabilities;
    }
}

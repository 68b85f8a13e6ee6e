package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import java.util.List;

/** What the audio output plays, as the system reports it. */
public final class AudioFormats {
    public static final AudioOutputCapabilities defaultTable = AudioOutputCapabilities.DEFAULT;

    /** The direct profiles under the attributes; before API 33 the system reports none, so the default. */
    public static AudioOutputCapabilities fromIntent(Context context, Intent hdmiPlug, AudioAttributesHolder attributes, AudioDeviceInfo device, List devices) {
        if (Build.VERSION.SDK_INT < 33) {
            return defaultTable;
        }
        return LocaleHelper.buildAudioOutput((AudioManager) context.getSystemService("audio"), attributes, ArrayBackedList.EMPTY, devices);
    }
}

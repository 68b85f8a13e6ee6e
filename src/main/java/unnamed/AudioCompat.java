/*
 * Maps audio encodings and channel counts to what the platform's AudioFormat API offers, using
 * plain switches.
 */
package unnamed;

import android.media.AudioFormat;
import android.os.Build;

/** Platform facts about audio output formats. */
public final class AudioCompat {
    private AudioCompat() {
    }

    /** The API level from which AudioFormat knows the encoding. */
    public static int minSdkForEncoding(int encoding) {
        // Unlisted encodings, PCM among them, fall to the default level 21.
        switch (encoding) {
            case AudioFormat.ENCODING_DTS:
            case AudioFormat.ENCODING_DTS_HD:
                return 23;
            case AudioFormat.ENCODING_DOLBY_TRUEHD:
                return 25;
            case AudioFormat.ENCODING_AC4:
            case AudioFormat.ENCODING_E_AC3_JOC:
                return 28;
            default:
                return 21;
        }
    }

    /** The output channel mask for a channel count, or 0 when the platform has none for it. */
    public static int channelMaskFor(int channelCount) {
        // Counts with no single constant are built by OR-ing a base layout with one extra speaker;
        // 9, and anything above 10, gives 0.
        switch (channelCount) {
            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;
            case 2:
                return AudioFormat.CHANNEL_OUT_STEREO;
            case 3:
                return AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 4:
                return AudioFormat.CHANNEL_OUT_QUAD;
            case 5:
                return AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
            case 6:
                return AudioFormat.CHANNEL_OUT_5POINT1;
            case 7:
                return AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_BACK_CENTER;
            case 8:
                return AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
            case 10:
                // Ten channels map to the 5.1.4 mask only when running on API 32 or later; earlier
                // levels get 0.
                return Build.VERSION.SDK_INT >= 32 ? AudioFormat.CHANNEL_OUT_5POINT1POINT4 : 0;
            default:
                return 0;
        }
    }
}

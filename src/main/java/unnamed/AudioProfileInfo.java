package unnamed;

import java.util.Set;

/** An encoding the audio output plays directly, with the channel masks it accepts for it. */
public final class AudioProfileInfo {
    /** 16-bit PCM (2) in stereo (mask 12), which every output plays. */
    public static final AudioProfileInfo DEFAULT = new AudioProfileInfo(2, Set.of(12));

    public final int encoding;
    public final Set channelMasks;

    public AudioProfileInfo(int encoding, Set channelMasks) {
        this.encoding = encoding;
        this.channelMasks = channelMasks;
    }
}

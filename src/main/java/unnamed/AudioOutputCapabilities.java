package unnamed;

import android.media.AudioFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** What the audio output plays directly: its encoding profiles and the lists it was built with. */
public final class AudioOutputCapabilities {
    /** Compressed encodings that may be passed through to the output, with their most channels. */
    public static final Map<Integer, Integer> SUPPORTED_ENCODINGS = Map.of(
            AudioFormat.ENCODING_AC3, 6, AudioFormat.ENCODING_E_AC3, 8, AudioFormat.ENCODING_E_AC3_JOC, 8,
            AudioFormat.ENCODING_AC4, 10, AudioFormat.ENCODING_DTS, 6, AudioFormat.ENCODING_DTS_HD, 8,
            AudioFormat.ENCODING_DOLBY_TRUEHD, 8);

    /** Stereo 16-bit PCM only. */
    public static final AudioOutputCapabilities DEFAULT = new AudioOutputCapabilities(
            ImageLoader.ofArray(1, new Object[] {AudioProfileInfo.DEFAULT}), ArrayBackedList.EMPTY, Collections.emptyList());

    public final ArrayBackedList encodingProfiles;
    public final ImageLoader baseList;
    public final List inputCodecs;

    public AudioOutputCapabilities(ArrayBackedList encodingProfiles, ImageLoader baseList, List inputCodecs) {
        this.encodingProfiles = encodingProfiles;
        this.baseList = baseList;
        this.inputCodecs = inputCodecs;
    }
}

package unnamed;

import android.media.MediaCodec;

/** The codec whose loudness parameters a LoudnessListener is told about. */
public final class CodecSession {
    public MediaCodec codec;
}

/*
 * Loudness update listener tied to a codec session that returns the parameters it receives
 * unchanged.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

public final class LoudnessListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
    public final CodecSession owner;

    public LoudnessListener(CodecSession owner) {
        this.owner = owner;
    }

    @Override
    public final Bundle onLoudnessCodecUpdate(MediaCodec codec, Bundle params) {
        // Only dereferences the owner's codec, throwing NullPointerException if it is null; params
        // are not touched.
        this.owner.codec.getClass();
        return params;
    }
}

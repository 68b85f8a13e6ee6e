// Stand-in for media3's ffmpeg audio decoder: there is no native ffmpeg here, so it decodes
// nothing; it only takes back the output buffers its users release.
package androidx.media3.decoder.ffmpeg;

import androidx.media3.decoder.SimpleDecoderOutputBuffer;
import java.util.ArrayDeque;

public final class FfmpegAudioDecoder {
    public final ArrayDeque<SimpleDecoderOutputBuffer> availableOutputBuffers = new ArrayDeque<>();

    /** Releases an output buffer: it is cleared and can be handed out again. */
    public void o(SimpleDecoderOutputBuffer buffer) {
        buffer.clear();
        availableOutputBuffers.add(buffer);
    }
}

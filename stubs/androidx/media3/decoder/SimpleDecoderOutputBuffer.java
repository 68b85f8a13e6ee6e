// Stand-in for media3's SimpleDecoderOutputBuffer: the output buffer type of the ffmpeg decoder.
package androidx.media3.decoder;

import unnamed.TimedTask;

public abstract class SimpleDecoderOutputBuffer extends TimedTask {
}

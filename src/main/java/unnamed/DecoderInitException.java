/*
 * A checked exception raised when a decoder cannot be initialized. It carries the MIME type,
 * whether the failure is recoverable, the codec involved when one is known, and a string key used
 * in diagnostics.
 */
package unnamed;

public final class DecoderInitException extends Exception {
    public final CodecInfo codecInfo;
    public final String diagnosticKey;
    public final String mimeType;
    public final boolean recoverable;

    public DecoderInitException(final String s, final Throwable t, final String mimeType, final boolean recoverable, final CodecInfo codecInfo, final String diagnosticKey) {
        super(s, t);
        this.mimeType = mimeType;
        this.recoverable = recoverable;
        this.codecInfo = codecInfo;
        this.diagnosticKey = diagnosticKey;
    }

    public DecoderInitException(final Format format, final DecoderError decoderError, final boolean b, final int n) {
        // The key ends with the absolute error number, prefixed by "neg_" for negative values: n =
        // -5 gives a key ending in "neg_5", and n = 12 gives one ending in "12". The codec info is
        // always null on this path.
        this("Decoder init failed: [" + n + "], " + format, decoderError, format.sampleMimeType, b, null, "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_" + ((n < 0) ? "neg_" : "") + Math.abs(n));
    }
}

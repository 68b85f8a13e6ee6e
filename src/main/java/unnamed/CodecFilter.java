package unnamed;

/** Scores a codec: 1 for a software codec, 0 for others. */
public interface CodecFilter {
    int isSoftwareCodec(Object codecInfo);
}

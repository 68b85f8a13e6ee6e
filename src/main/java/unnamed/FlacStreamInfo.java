package unnamed;

/** What a FLAC stream's STREAMINFO block tells, with the frame header codes of its sample rate and depth. */
public final class FlacStreamInfo {
    public int minBlockSize;
    public int maxBlockSize;
    public int sampleRate;
    /** The frame header code of the sample rate (1-11), or 0 if frames must name it another way. */
    public int sampleRateCode;
    public int channels;
    /** The frame header code of the bits per sample, or 0 if the stream has none. */
    public int bitsPerSampleCode;
    /** Samples per channel, or 0 if unknown. */
    public long totalSamples;
}

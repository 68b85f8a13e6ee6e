package unnamed;

/** The WAV "fmt " chunk values that seeking needs. */
public final class WavFormatInfo {
    public final int frameRateHz;
    public final int blockSize;

    public WavFormatInfo(int frameRateHz, int blockSize) {
        this.frameRateHz = frameRateHz;
        this.blockSize = blockSize;
    }
}

package unnamed;

/** What an AC-4 sync frame header tells: sample rate, whole frame size and samples per frame. */
public final class NalUnitHeader {
    public final int sampleRate;
    public final int frameSize;
    public final int frameCount;

    public NalUnitHeader(int sampleRate, int frameSize, int frameCount) {
        this.sampleRate = sampleRate;
        this.frameSize = frameSize;
        this.frameCount = frameCount;
    }
}

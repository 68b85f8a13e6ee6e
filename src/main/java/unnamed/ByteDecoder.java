package unnamed;

/**
 * Converts byte ranges into output written to a Mapper.
 */
public interface ByteDecoder {

    // Collects everything written for the given bytes into a single result
    default CueTimeline decode(byte[] data, int offset, int length) {
        ParamsBuilder builder = ImageLoader.builder();
        BuilderCallback callback = new BuilderCallback(builder, 3);
        // The builder is filled only by callbacks made during this write call, so it is complete
        // by the time build() runs.
        write(data, offset, length, TimelineRequest.DEFAULT, callback);
        return new ListIdProvider(builder.build());
    }

    void write(byte[] data, int offset, int length, TimelineRequest request, Mapper output);

    int getFrameSize();

    default public void reset() {
    }
}

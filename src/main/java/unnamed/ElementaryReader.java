package unnamed;

/** Reads the payload of one elementary stream carried in PES packets. */
public interface ElementaryReader {
    /** Forgets any partial frame, as after a seek. */
    void seek();

    void createTracks(ExtractorOutput output, TrackIdFormat idGenerator);

    void packetStarted(long timeUs, int flags);

    void consume(ByteReader data);

    default void packetFinished() {
    }

    default void endOfStream() {
    }
}

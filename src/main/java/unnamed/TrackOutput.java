package unnamed;

import java.io.IOException;

/** Receives the format, the sample bytes and the sample metadata of one track. */
public interface TrackOutput {
    void setFormat(Format format);

    /** Appends up to length bytes from input; returns -1 at its end when that is allowed. */
    int sampleData(ByteSource input, int length, boolean allowEndOfInput) throws IOException;

    /** Appends length bytes from data. */
    void sampleData(ByteReader data, int length, int part);

    default void sampleData(int length, ByteReader data) {
        sampleData(data, length, 0);
    }

    /** Commits a sample that ends offset bytes before the last appended byte. */
    void sampleMetadata(long timeUs, int flags, int size, int offset, SampleCryptoData cryptoData);
}

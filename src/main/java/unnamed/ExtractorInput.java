package unnamed;

import java.io.IOException;

/**
 * Input of an extractor: reads move the position, peeks look ahead of it without moving it. The
 * "Fully" forms throw EOFException at the end of the input unless allowEndOfInput is set and no
 * byte was read yet, in which case they return false.
 */
public interface ExtractorInput extends ByteSource {
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    default void readFully(byte[] target, int offset, int length) throws IOException {
        readFully(target, offset, length, false);
    }

    int skip(int length) throws IOException;

    boolean skipFully(int length, boolean allowEndOfInput) throws IOException;

    default void skipFully(int length) throws IOException {
        skipFully(length, false);
    }

    int peek(byte[] target, int offset, int length) throws IOException;

    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    default void peekFully(byte[] target, int offset, int length) throws IOException {
        peekFully(target, offset, length, false);
    }

    boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException;

    default void advancePeekPosition(int length) throws IOException {
        advancePeekPosition(length, false);
    }

    void resetPeekPosition();

    long getPeekPosition();

    long getPosition();

    /** The input's length in bytes, or -1 if unknown. */
    long getLength();
}

package unnamed;

/** A decoder fed input buffers in exchange for output buffers, read up to a position. */
public interface BufferDecoder {
    void setPositionUs(long positionUs);

    void setOutputStartTimeUs(long outputStartTimeUs);

    Object dequeueInputBuffer();

    DecoderOutputBuffer dequeueOutputBuffer();

    void releaseInputBuffer(BaseState inputBuffer);

    void flush();

    void release();
}

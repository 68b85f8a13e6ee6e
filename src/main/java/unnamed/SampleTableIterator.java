/*
 * Steps through two tables in step: an offset table of 32- or 64-bit entries and a run table whose
 * entries start at 1-based indices. Each advance reads the next offset, and when the index hits
 * the next run's start it loads that run's value into currentChunk and the start after it.
 */
package unnamed;

public final class SampleTableIterator {
    public final boolean useLongOffsets;
    public final int sampleCount;
    public final ByteReader chunkBuffer;
    public final ByteReader offsetBuffer;

    public int remainingChunkEntries;
    public int sampleIndex;
    public int nextChunkStart;
    public int currentChunk;
    public long sampleOffset;

    public SampleTableIterator(ByteReader chunkBuffer, ByteReader offsetBuffer, boolean useLongOffsets) throws DataParseException {
        this.chunkBuffer = chunkBuffer;
        this.offsetBuffer = offsetBuffer;
        this.useLongOffsets = useLongOffsets;
        // Entry counts are read at byte 12 of each buffer, and reading resumes right after them.
        offsetBuffer.setPosition(12);
        this.sampleCount = offsetBuffer.readUnsignedIntToInt();
        chunkBuffer.setPosition(12);
        this.remainingChunkEntries = chunkBuffer.readUnsignedIntToInt();
        // The first run must start at 1, which lines up with nextChunkStart's initial 0 on the
        // first advance.
        MediaUtils3.checkCondition("first_chunk must be 1", chunkBuffer.readInt() == 1);
        this.sampleIndex = -1;
    }

    public final boolean advance() {
        this.sampleIndex++;
        if (this.sampleIndex == this.sampleCount) return false;

        this.sampleOffset = this.useLongOffsets ? this.offsetBuffer.readUnsignedLongToLong() : this.offsetBuffer.readUnsignedInt();

        if (this.sampleIndex == this.nextChunkStart) {
            this.currentChunk = this.chunkBuffer.readUnsignedIntToInt();
            this.chunkBuffer.skipBytes(4);
            int r = --this.remainingChunkEntries;
            // Stored starts are 1-based, hence the minus 1; -1 after the last run is never reached
            // again, since sampleIndex only grows from 0.
            this.nextChunkStart = r > 0 ? (this.chunkBuffer.readUnsignedIntToInt() - 1) : -1;
        }

        return true;
    }
}

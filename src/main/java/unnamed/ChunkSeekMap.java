/*
 * Seek map for audio stored in fixed-size blocks after a data offset, with framesPerChunk frames
 * in each block. It counts whole blocks to derive the duration. It maps a requested time to the
 * block at or before it, and also offers the next block when the target falls between two block
 * starts.
 */
package unnamed;

import java.math.RoundingMode;

public final class ChunkSeekMap implements SeekMap {
    public final long dataOffset;
    public final int framesPerChunk;
    public final long chunkCount;
    public final long durationUs;
    public final WavFormatInfo sourceFormat;

    public ChunkSeekMap(WavFormatInfo sourceFormat, int framesPerChunk, long dataOffset, long dataSize) {
        this.sourceFormat = sourceFormat;
        this.framesPerChunk = framesPerChunk;
        this.dataOffset = dataOffset;
        // Integer division drops any partial trailing block; for example dataSize 1000, offset 100
        // and blockSize 200 give 4 chunks.
        this.chunkCount = (dataSize - dataOffset) / sourceFormat.blockSize;
        // Duration is the start time of the chunk just past the last one.
        this.durationUs = timeForChunk(chunkCount);
    }

    @Override // unnamed.SeekMap
    public final boolean isSeekable() {
        return true;
    }

    @Override // unnamed.SeekMap
    public final SeekPoints getSeekPoints(long timeUs) {
        // Chunk index is frameRate * timeUs / (framesPerChunk * 1e6), clamped to [0, chunkCount -
        // 1]; at 48000 Hz with 1024 frames per chunk, 1,000,000 µs gives chunk 46.
        long chunk =
                Util.constrainValue(
                        (((long) sourceFormat.frameRateHz) * timeUs) / (framesPerChunk * 1000000L),
                        0L,
                        chunkCount - 1);
        long seekPosition = dataOffset + (chunk * sourceFormat.blockSize);
        long seekTimeUs = timeForChunk(chunk);
        TimePosition seekPoint = new TimePosition(seekTimeUs, seekPosition);
        // A second point is added only when the chunk starts strictly before the target and a
        // following chunk exists.
        if (seekTimeUs < timeUs && chunk != chunkCount - 1) {
            long secondChunk = chunk + 1;
            long secondSeekPosition = dataOffset + (secondChunk * sourceFormat.blockSize);
            long secondSeekTimeUs = timeForChunk(secondChunk);
            TimePosition secondSeekPoint = new TimePosition(secondSeekTimeUs, secondSeekPosition);
            return new SeekPoints(seekPoint, secondSeekPoint);
        }
        return new SeekPoints(seekPoint, seekPoint);
    }

    @Override // unnamed.SeekMap
    public final long getDurationUs() {
        return durationUs;
    }

    /**
     * Converts a chunk index to microseconds, rounding down; chunk 46 with 1024 frames at 48000 Hz
     * gives 47104 * 1e6 / 48000 = 981333 µs.
     */
    public final long timeForChunk(long chunk) {
        return Util.scaleLargeValue(
                chunk * framesPerChunk,
                1000000L,
                sourceFormat.frameRateHz,
                RoundingMode.DOWN);
    }
}

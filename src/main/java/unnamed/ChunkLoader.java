/*
 * Resumable load step that feeds a byte stream through an extractor and records how far it got, so
 * a later call can continue from that point. `release()` does the actual reading. `abort()` only
 * raises a volatile flag that the read loop checks between extractor reads. `position` is the
 * state shared between successive `release()` calls.
 */
package unnamed;

import java.io.IOException;

public final class ChunkLoader extends AbstractDataRequest {

    public final SegmentExtractorOutput extractorHolder;
    public MultiTypeHolder seekMap;
    /**
     * Volatile because `abort()` is expected to run on another thread than the read loop that
     * polls it.
     */
    public volatile boolean loadCanceled;
    /**
     * Bytes already consumed, relative to `dataSpec.position`; zero means nothing has been read
     * yet.
     */
    public long position;

    public ChunkLoader(
            ByteCountingDataSource streamingDataSource,
            DataSpec initialSegmentDataSpec,
            Format initialFormat,
            int initialTrackSelectionReason,
            Object initialTrackSelectionData,
            SegmentExtractorOutput extractorHolder) {
        super(streamingDataSource, initialSegmentDataSpec, 2, initialFormat, initialTrackSelectionReason, initialTrackSelectionData, -9223372036854775807L, -9223372036854775807L, null);
        this.extractorHolder = extractorHolder;
    }

    @Override
    public void abort() {
        loadCanceled = true;
    }

    @Override
    public void release() throws IOException {
        // The extractor output is configured only on the first load, so a resumed load keeps the
        // output it already has.
        if (position == 0) {
            extractorHolder.setOutput(seekMap, -9223372036854775807L, -9223372036854775807L);
        }
        try {
            // Resume reading from where the previous load stopped
            DataSpec loadDataSpec = dataSpec.subrange(position);
            ExtractorInputState input = new ExtractorInputState(dataSource, loadDataSpec.position, dataSource.open(loadDataSpec));
            try {
                // Read result 0 keeps the loop going; any other result except 1 ends it, and 1
                // fails the state check.
                while (!loadCanceled) {
                    int result = extractorHolder.extractor.read(input, SegmentExtractorOutput.PLACEHOLDER_SEEK_MAP);
                    boolean shouldContinue = false;
                    PlayerUtils.checkState(result != 1);
                    if (result == 0) {
                        shouldContinue = true;
                    }
                    if (!shouldContinue) {
                        break;
                    }
                }
            } finally {
                // Runs even when a read throws, so the next call resumes correctly; for example,
                // `dataSpec.position` 1000 and input ending at 1500 stores 500.
                position = input.position - dataSpec.position;
                extractorHolder.getSeekMap();
            }
        } finally {
            BaseTag.closeQuietly(dataSource);
        }
    }
}

/*
 * Holds the parsing state for a stream of NAL units: a timestamp adjuster and two ignore flags
 * fixed at construction, two lookup tables keyed by int, current and previous slice header data,
 * and a scratch buffer.
 */
package unnamed;

import android.util.SparseArray;

public final class NalUnitParser {
    private static final int INITIAL_SCRATCH_SIZE = 128;

    public int scratchSize;
    public int nalUnitType;
    public long payloadStartPosition;
    public long payloadTimestamp;
    public long inputFrameSize;
    public long randomAccessTimestamp;
    public boolean randomAccessIsKeyframe;
    public boolean seenSps;
    public final TrackOutput timestampAdjuster;
    public final boolean ignoreSei;
    public final boolean ignoreAud;
    public final SparseArray pesReaders;
    public final SparseArray ppsArray;
    public SliceHeaderData current;
    public SliceHeaderData previous;
    public byte[] scratchBuffer;
    public final ByteCursor nalReader;
    public boolean pendingOutput;
    public boolean startsNewFrame;

    public NalUnitParser(TrackOutput timestampAdjuster, boolean ignoreSei, boolean ignoreAud) {
        this.timestampAdjuster = timestampAdjuster;
        this.ignoreSei = ignoreSei;
        this.ignoreAud = ignoreAud;
        this.pesReaders = new SparseArray<>();
        this.ppsArray = new SparseArray<>();
        this.current = new SliceHeaderData();
        this.previous = new SliceHeaderData();
        // The scratch array starts at 128 bytes, and nalReader is built over this same array.
        this.scratchBuffer = new byte[INITIAL_SCRATCH_SIZE];
        this.nalReader = new ByteCursor(this.scratchBuffer, 0, 0);
        this.pendingOutput = false;
        this.startsNewFrame = false;
        // previous starts with present and isIdr cleared, so no earlier slice is assumed before
        // the first one is parsed.
        this.previous.present = false;
        this.previous.isIdr = false;
    }
}

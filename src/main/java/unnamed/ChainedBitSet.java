/*
 * Takes one of several roles, chosen by the constructor and recorded in type, all built on the
 * bits field and the next reference. As a bit set (type 1), each node holds 64 bits in bits and
 * links to a further node in next, so index i lives at bit i mod 64 of node i / 64. When it wraps
 * an ExtractorInput (type 5), reads and peeks pass through and every reported position is shifted
 * back by bits. When it wraps a CueIndex (type 2), it answers seek queries from the cue arrays,
 * offset by bits. The output methods treat next as an ExtractorOutput, and each method casts next
 * to the type its role needs.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class ChainedBitSet implements SeekableSource, ExtractorInput, ExtractorOutput {

    public final int type;
    public long bits;
    public Object next;

    public ChainedBitSet(int type, long bits, Object next) {
        this.type = type;
        this.bits = bits;
        this.next = next;
    }

    public ChainedBitSet(ExtractorInput input, long skipped) {
        this.type = 5;
        this.next = input;
        // The input must already be at or past the skipped prefix, so the relative position starts
        // at zero or above.
        PlayerUtils.checkArgumentFlag(input.getPosition() >= skipped);
        this.bits = skipped;
    }

    public ChainedBitSet(CueIndex cueSheet, long offset) {
        this.type = 2;
        this.next = cueSheet;
        this.bits = offset;
    }

    public ChainedBitSet(int type) {
        this.type = type;
        switch (type) {
            case 4:
                // Type 4 keeps an insertion-ordered map in next and leaves bits at 0; the other
                // types start with no bits set.
                this.next = new LinkedHashMap<>();
                return;
            default:
                this.bits = 0L;
                return;
        }
    }

    public static long computeMetadataSize(List mediaEntries) {
        Iterator it = mediaEntries.iterator();
        long utf16Length = 0L;
        while (it.hasNext()) {
            MediaEntry entry = (MediaEntry) it.next();
            // Counts two bytes per character of location and title plus 64 per entry, then adds
            // 128 for the whole list; e.g. entries with 10+5 and 20+0 characters give 94 + 104 +
            // 128 = 326, and an empty list gives 128. The long cast makes the sum long before
            // doubling, so it cannot overflow int.
            utf16Length += ((long) entry.location.length() + entry.title.length()) * 2 + 64;
        }
        return utf16Length + 128;
    }

    @Override
    public final void skipFully(int length) throws IOException {
        ((ExtractorInput) this.next).skipFully(length);
    }

    @Override
    public final boolean skipFully(int length, boolean allowEndOfInput) throws IOException {
        ExtractorInput input = (ExtractorInput) this.next;
        return input.skipFully(length, allowEndOfInput);
    }

    @Override
    public final boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException {
        return ((ExtractorInput) this.next).advancePeekPosition(length, allowEndOfInput);
    }

    public final void clear() {
        // Zeroes this node, then every node after it along the chain.
        this.bits = 0L;
        ChainedBitSet child = (ChainedBitSet) this.next;
        if (child != null) {
            child.clear();
        }
    }

    public final void clearBit(int index) {
        ChainedBitSet child;
        // Indexes beyond this node are passed on with 64 subtracted; a missing child already reads
        // as all zero, so no node is created.
        if (index >= 64) {
            child = (ChainedBitSet) this.next;
            if (child == null) {
                return;
            }
            child.clearBit(index - 64);
            return;
        }
        this.bits &= ~(1L << index);
    }

    public final int countBitsBefore(int index) {
        ChainedBitSet child = (ChainedBitSet) this.next;
        if (child == null) {
            // Java takes shift counts modulo 64, so 1L << 64 equals 1 and would give an empty
            // mask; the whole word is counted instead.
            if (index >= 64) {
                return Long.bitCount(this.bits);
            }
            // Counts set bits strictly below index; e.g. bits 0b1011 and index 2 use the mask 0b11
            // and give 2.
            return Long.bitCount(this.bits & ((1L << index) - 1));
        } else if (index < 64) {
            return Long.bitCount(this.bits & ((1L << index) - 1));
        } else {
            // Every bit of this node lies below index, so its full count is added to the child's
            // count for index - 64.
            return child.countBitsBefore(index - 64) + Long.bitCount(this.bits);
        }
    }

    @Override
    public final void endTracks() {
        ((ExtractorOutput) this.next).endTracks();
    }

    @Override
    public final long getDurationUs() {
        return 0L;
    }

    @Override
    public final long getEndTimeUs(long index, long duration) {
        // Start and end time both report the cue index's length field.
        return ((CueIndex) this.next).length;
    }

    @Override
    public final long getLength() {
        // Length and positions are reported relative to the skipped prefix; e.g. an input at 1000
        // with 200 skipped reports 800.
        return ((ExtractorInput) this.next).getLength() - this.bits;
    }

    @Override
    public final long getOffset(long index) {
        // Moves the cue time back by the offset in bits, the reverse of the shift applied in
        // getSeekPosition.
        return ((CueIndex) this.next).timesUs[(int) index] - this.bits;
    }

    @Override
    public final long getPeekPosition() {
        return ((ExtractorInput) this.next).getPeekPosition() - this.bits;
    }

    @Override
    public final long getPosition() {
        return ((ExtractorInput) this.next).getPosition() - this.bits;
    }

    @Override
    public final SegmentRange getSeekPoints(long index) {
        int i = (int) index;
        CueIndex cueSheet = (CueIndex) this.next;
        return new SegmentRange(cueSheet.offsets[i], cueSheet.sizes[i], null);
    }

    @Override
    public final long getSeekPosition(long timeUs, long duration) {
        CueIndex cueSheet = (CueIndex) this.next;
        // Adds the offset back to the requested time before searching the cue times for the floor
        // entry.
        return ArraySearch.binarySearchFloor(cueSheet.timesUs, timeUs + this.bits, true);
    }

    @Override
    public final long getSeekTime(long duration, long now) {
        return -9223372036854775807L;
    }

    @Override
    public final long getStartTimeUs(long duration) {
        return ((CueIndex) this.next).length;
    }

    public final boolean get(int index) {
        if (index >= 64) {
            // Reading past this node creates empty child nodes as needed, so a read can lengthen
            // the chain.
            ensureChild();
            return ((ChainedBitSet) this.next).get(index - 64);
        }
        return (this.bits & (1L << index)) != 0;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final void peekFully(byte[] buffer, int offset, int length) throws IOException {
        ((ExtractorInput) this.next).peekFully(buffer, offset, length);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return ((ExtractorInput) this.next).read(buffer, offset, length);
    }

    @Override
    public final void readFully(byte[] buffer, int offset, int length) throws IOException {
        ((ExtractorInput) this.next).readFully(buffer, offset, length);
    }

    @Override
    public final void resetPeekPosition() {
        ((ExtractorInput) this.next).resetPeekPosition();
    }

    @Override
    public final boolean readFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException {
        ExtractorInput input = (ExtractorInput) this.next;
        return input.readFully(buffer, offset, length, allowEndOfInput);
    }

    @Override
    public final int peek(byte[] buffer, int offset, int length) throws IOException {
        return ((ExtractorInput) this.next).peek(buffer, offset, length);
    }

    @Override
    public final long getSeekOffset(long duration, long now) {
        return 0L;
    }

    @Override
    public final long getSampleIndex(long index, long duration) {
        // Returns the cue duration stored at the index, which is narrowed to int for array access.
        return ((CueIndex) this.next).durationsUs[(int) index];
    }

    public final void set(int index) {
        if (index >= 64) {
            ensureChild();
            ((ChainedBitSet) this.next).set(index - 64);
            return;
        }
        this.bits |= 1L << index;
    }

    @Override
    public final void setSeekMap(SeekMap seekMap) {
        ((ExtractorOutput) this.next).setSeekMap(new SeekMapWrapper(this, seekMap, seekMap));
    }

    public final void shiftInBit(int index, boolean value) {
        if (index >= 64) {
            ensureChild();
            ((ChainedBitSet) this.next).shiftInBit(index - 64, value);
            return;
        }
        long current = this.bits;
        // Bit 63 is pushed out by the shift and must move into the child's bit 0.
        boolean carry = (Long.MIN_VALUE & current) != 0;
        long lowMask = (1L << index) - 1;
        // Keeps the bits below index in place and moves the bits from index upward one place,
        // leaving index free; e.g. bits 0b101 with index 1 become 0b1001, and setting the new bit
        // then gives 0b1011.
        this.bits = (lowMask & current) | ((current & (~lowMask)) << 1);
        if (value) {
            set(index);
        } else {
            clearBit(index);
        }
        // An existing child must shift too, even without a carry, or its bits would no longer line
        // up with this node's; a carry with no child creates one.
        if (carry || (ChainedBitSet) this.next != null) {
            ensureChild();
            ((ChainedBitSet) this.next).shiftInBit(0, carry);
        }
    }

    public final boolean removeBit(int index) {
        if (index >= 64) {
            ensureChild();
            return ((ChainedBitSet) this.next).removeBit(index - 64);
        }
        // Removes the bit at index, moves every higher bit down one place and returns whether the
        // removed bit was set.
        long mask = 1L << index;
        long current = this.bits;
        boolean wasSet = (current & mask) != 0;
        // Clearing the bit first means the rotation below wraps a zero into bit 63, ready to
        // receive the child's lowest bit.
        long cleared = current & (~mask);
        this.bits = cleared;
        long lowMask = mask - 1;
        // e.g. bits 0b1011 with index 1 are cleared to 0b1001; the low part 0b1 stays and the high
        // part 0b1000 rotates to 0b100, giving 0b101, and the method returns true.
        this.bits = (cleared & lowMask) | Long.rotateRight((~lowMask) & cleared, 1);
        ChainedBitSet child = (ChainedBitSet) this.next;
        if (child != null) {
            // Pulls the child's lowest bit into bit 63 and removes it from the child, which
            // repeats the step along the rest of the chain.
            if (child.get(0)) {
                set(63);
            }
            ((ChainedBitSet) this.next).removeBit(0);
        }
        return wasSet;
    }

    @Override
    public final int skip(int length) throws IOException {
        return ((ExtractorInput) this.next).skip(length);
    }

    @Override
    public final void advancePeekPosition(int length) throws IOException {
        ((ExtractorInput) this.next).advancePeekPosition(length);
    }

    @Override
    public final TrackOutput track(int id, int trackType) {
        return ((ExtractorOutput) this.next).track(id, trackType);
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 1:
                ChainedBitSet child = (ChainedBitSet) this.next;
                if (child == null) {
                    return Long.toBinaryString(this.bits);
                }
                // Prints the farthest node first, so higher indexes appear on the left, with "xx"
                // between the 64-bit groups; Long.toBinaryString drops the leading zeros of each
                // group.
                return child.toString() + "xx" + Long.toBinaryString(this.bits);
            default:
                return super.toString();
        }
    }

    @Override
    public final boolean peekFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws IOException {
        return ((ExtractorInput) this.next).peekFully(buffer, offset, length, allowEndOfInput);
    }

    public final void ensureChild() {
        if (((ChainedBitSet) this.next) == null) {
            // New nodes are type 1 with all bits clear.
            this.next = new ChainedBitSet(1);
        }
    }
}

/*
 * Reads and writes keyed fields in an Android Parcel, each laid out as a size int, a key int, then
 * the payload. beginField writes this header and back-patches the previous open field's size with
 * the bytes written since its header. seekToKey walks headers forward from position until
 * endPosition, looking for the wanted key. createChild starts a nested reader at the parcel's
 * current position that shares this reader's parcel and three maps.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelObjectReader extends ObjectReader {
    public final Parcel parcel;
    public final String indent;
    public final SparseIntArray offsets = new SparseIntArray();
    public final int startPosition;
    public final int endPosition;
    public int currentKey = -1;
    public int nextKey = -1;
    public int position;

    public ParcelObjectReader(Parcel data) {
        this(data, data.dataPosition(), data.dataSize(), "",
                new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    public ParcelObjectReader(
            Parcel parcel,
            int startPosition,
            int endPosition,
            String indent,
            ArrayMap keyMap,
            ArrayMap valueMap,
            ArrayMap childMap) {
        super(keyMap, valueMap, childMap);
        this.parcel  = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.position = startPosition;
        this.indent = indent;
    }

    @Override
    public final ParcelObjectReader createChild() {
        Parcel parcel = this.parcel;
        int offset = parcel.dataPosition();
        // A reader that has not advanced yet passes its own end to the child; otherwise the child
        // ends at this reader's current position.
        int endOffset = (this.position == this.startPosition) ? this.endPosition : this.position;
        String indent = Strings.appendField(new StringBuilder(), this.indent, "  ");
        return new ParcelObjectReader(parcel, offset, endOffset, indent, this.keyMap,
                this.valueMap, this.childMap);
    }

    @Override
    public final boolean seekToKey(int key) {
        int nextKey;
        while (this.position < this.endPosition) {
            nextKey = this.nextKey;
            if (nextKey == key) {
                return true;
            }
            // Keys are compared as decimal strings. At key 9 a seek for 10 stops, because "9"
            // sorts after "10", while at key 10 a seek for 9 reads on. The initial -1 sorts before
            // any non-negative key, so the first header is always read.
            if (String.valueOf(nextKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            }
            int size = this.position;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(size);
            final int keySize = parcel.readInt();
            this.nextKey = parcel.readInt();
            // keySize is the size patched in by beginField, measured from the header start, so
            // adding it moves position to the next header.
            this.position += keySize;
        }
        return this.nextKey == key;
    }

    @Override
    public final void beginField(int key) {
        int previousKey = this.currentKey;
        SparseIntArray sparseIntArray = this.offsets;
        Parcel parcel = this.parcel;
        if (previousKey >= 0) {
            int startOffset = sparseIntArray.get(previousKey);
            int endOffset = parcel.dataPosition();
            parcel.setDataPosition(startOffset);
            // The stored size covers the 8-byte header plus the payload: a header at offset 100
            // with the parcel now at 140 stores 40.
            parcel.writeInt(endOffset - startOffset);
            parcel.setDataPosition(endOffset);
        }
        this.currentKey = key;
        sparseIntArray.put(key, parcel.dataPosition());
        // A 0 placeholder is written for the size and patched when the next field begins.
        parcel.writeInt(0);
        parcel.writeInt(key);
    }
}

/*
 * Byte string view over a sub-range of a shared array, given by offset and length. Reads, slicing,
 * UTF-8 checks, hashing, coded input and writing all shift indexes by the offset. Equality
 * compares raw bytes directly against plain or sliced strings and otherwise defers to the other
 * string's equalsTo.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class SlicedByteString extends BaseList {
    public final byte[] bytes;
    public final int length;
    public final int offset;

    @Override
    public final byte byteAt(int index) {
        // The index is checked only against the backing array's bounds, not against length.
        return this.bytes[this.offset + index];
    }

    @Override
    public final void copyTo(byte[] target, int count) {
        // Copies the first count bytes of the slice to the start of target.
        System.arraycopy(this.bytes, this.offset, target, 0, count);
    }

    @Override
    public final boolean equalsTo(Message2 other) {
        // For any other kind of string, the comparison runs the other way round, through its own
        // equalsTo.
        if (!(other instanceof PlainByteString) && !(other instanceof SlicedByteString)) {
            return other.equalsTo(this);
        }
        int size = other.size();
        int count = this.length;
        if (count <= size) {
            if (count > other.size()) {
                throw new IllegalArgumentException(
                        Strings.builderWithInt("Ran off end of other: 0, ", count, ", ")
                                .append(other.size())
                                .toString());
            }
            // Compares this slice's count bytes with the first count bytes of the other string's
            // array.
            if (other instanceof PlainByteString) {
                return Message2.rangeEquals(
                        this.bytes,
                        this.offset + 0,
                        ((PlainByteString) other).bytes,
                        0,
                        count);
            }
            if (other instanceof SlicedByteString) {
                SlicedByteString that = (SlicedByteString) other;
                return Message2.rangeEquals(
                        this.bytes,
                        this.offset + 0,
                        that.bytes,
                        that.offset + 0,
                        count);
            }
            return other.substring(0, count)
                    .equals(
                            substring(0 + this.offset, count + this.offset));
        }
        throw new IllegalArgumentException(
                "Length too large: " + count + count);
    }

    @Override
    public final CodedReader newCodedInput() {
        int count = this.length;
        byte[] data = this.bytes;
        int start = this.offset;
        // The reader covers exactly the slice's bytes; the final true is passed to the factory
        // unchanged.
        return CodedReaderFactory.newInstance(data, start, count, true);
    }

    @Override
    public final boolean isValidUtf8() {
        // The validator takes an end index rather than a count, hence offset + length.
        return Utf8Check.processor.isValidUtf8(this.bytes, this.offset, this.length + this.offset);
    }

    @Override
    public final int partialHash(int hash, int count) {
        // Continues the given hash over count bytes starting at the slice offset.
        return HashUtil.partialHash(hash, this.offset, count, this.bytes);
    }

    @Override
    public final BaseList substring(int start, int end) {
        // Bounds are relative to the slice, so offset 10 and substring(2, 5) give a new slice at
        // offset 12 with length 3, over the same array; an empty range returns the shared EMPTY
        // instance.
        int length = Message2.checkRange(start, end, this.length);
        if (length == 0) {
            return Message2.EMPTY;
        }
        return new SlicedByteString(this.bytes, this.offset + start, length);
    }

    @Override
    public final String toStringUtf8() {
        Charset charset = StandardCharsets.UTF_8;
        int start = this.offset;
        int count = this.length;
        byte[] data = this.bytes;
        // Decodes the slice as UTF-8; the String constructor replaces malformed sequences with the
        // replacement character.
        String str = new String(data, start, count, charset);
        return str;
    }

    @Override
    public final void writeTo(ByteSink sink) throws IOException {
        sink.write(this.bytes, this.offset, this.length);
    }

    @Override
    public final int size() {
        return this.length;
    }

    public SlicedByteString(byte[] data, int start, int count) {
        super();
        // Validates start..start+count against data.length through checkRange before storing
        // anything.
        Message2.checkRange(start, start + count, data.length);
        this.bytes = data;
        this.offset = start;
        this.length = count;
    }
}

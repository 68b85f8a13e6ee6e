/*
 * Wraps a byte array as a byte string whose reads, copies, hashes and decodes work directly on
 * that array. Substrings share the same array through SlicedByteString instead of copying it.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Bytes held in an array of their own. */
public class PlainByteString extends BaseList {
    public final byte[] bytes;

    public PlainByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public void copyTo(byte[] target, int count) {
        // Copies the first count bytes from the start of the array into the start of target.
        System.arraycopy(bytes, 0, target, 0, count);
    }

    @Override
    public boolean equalsTo(Message2 other) {
        // A sliced string does the comparison itself, so the check is handed back to it with this
        // as the other side.
        if (other instanceof SlicedByteString) {
            return other.equalsTo(this);
        }
        if (other instanceof PlainByteString) {
            return rangeEquals(bytes, 0, ((PlainByteString) other).bytes, 0, bytes.length);
        }
        // Any other kind is read one byte at a time through byteAt over this array's length,
        // stopping at the first difference.
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] != other.byteAt(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public CodedReader newCodedInput() {
        return CodedReaderFactory.newInstance(bytes, 0, bytes.length, true);
    }

    @Override
    public boolean isValidUtf8() {
        return Utf8Check.processor.isValidUtf8(bytes, 0, bytes.length);
    }

    @Override
    public int partialHash(int hash, int count) {
        return HashUtil.partialHash(hash, 0, count, bytes);
    }

    @Override
    public BaseList substring(int start, int end) {
        int length = checkRange(start, end, bytes.length);
        // An empty range returns the shared EMPTY instance. For example, substring(3, 3) gives
        // EMPTY, while substring(2, 5) gives a 3-byte slice starting at index 2.
        if (length == 0) {
            return EMPTY;
        }
        return new SlicedByteString(bytes, start, length);
    }

    @Override
    public String toStringUtf8() {
        // The String constructor replaces malformed UTF-8 rather than rejecting it; isValidUtf8 is
        // the way to tell the two apart.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public void writeTo(ByteSink sink) throws IOException {
        sink.write(bytes, 0, bytes.length);
    }
}

package unnamed;

import java.io.IOException;
import java.io.Serializable;

/** An immutable run of bytes, as protobuf keeps bytes and string fields. */
public abstract class Message2 implements Iterable, Serializable {
    public static final PlainByteString EMPTY = new PlainByteString(new byte[0]);

    /** The memoized hash code; 0 until computed. */
    public int count;

    public abstract byte byteAt(int index);

    public final Byte elementAt(int index) {
        return byteAt(index);
    }

    public abstract int size();

    /** Copies the first count bytes to the start of target. */
    public abstract void copyTo(byte[] target, int count);

    /** Compares the bytes with other, which has the same size. */
    public abstract boolean equalsTo(Message2 other);

    public abstract CodedReader newCodedInput();

    public abstract boolean isValidUtf8();

    /** Continues hash over the first count bytes. */
    public abstract int partialHash(int hash, int count);

    public abstract Message2 substring(int start, int end);

    public abstract String toStringUtf8();

    public abstract void writeTo(ByteSink sink) throws IOException;

    /** Checks that [start, end) lies within size and returns its length. */
    public static int checkRange(int start, int end, int size) {
        int length = end - start;
        if ((start | end | length | (size - end)) < 0) {
            throw new IndexOutOfBoundsException("Range [" + start + ", " + end + ") out of 0.." + size);
        }
        return length;
    }

    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int length) {
        for (int i = 0; i < length; i++) {
            if (a[aOffset + i] != b[bOffset + i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Message2) || ((Message2) other).size() != size()) {
            return false;
        }
        Message2 that = (Message2) other;
        if (count != 0 && that.count != 0 && count != that.count) {
            return false;
        }
        return size() == 0 || equalsTo(that);
    }

    @Override
    public final int hashCode() {
        int hash = count;
        if (hash == 0) {
            int size = size();
            hash = partialHash(size, size);
            count = hash == 0 ? 1 : hash;
        }
        return count;
    }

    @Override
    public String toString() {
        return "<bytes size=" + size() + ">";
    }
}

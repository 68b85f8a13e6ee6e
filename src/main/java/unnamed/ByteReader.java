/*
 * A read cursor over a byte array: each read advances position, limit marks the end of valid data,
 * and the array can be swapped or grown for reuse. Multi-byte reads are big-endian, except
 * readUint32. The unsigned-to-signed readers throw when the top bit is set.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Reads big-endian values from a byte array between position and limit. */
public final class ByteReader {
    public byte[] data;
    public int position;
    public int limit;

    public ByteReader() {
        this.data = new byte[0];
    }

    public ByteReader(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    public ByteReader(byte[] data) {
        this(data, data.length);
    }

    public ByteReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /** Makes the array at least limit bytes long, zeroed, with position 0. */
    public void reset(int limit) {
        // A new array is made only when the current one is shorter than limit; a longer array is
        // reused as it is.
        reset(data.length < limit ? new byte[limit] : data, limit);
    }

    public void reset(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        this.position = 0;
    }

    /** Grows the array to hold at least capacity bytes, keeping its content. */
    public void ensureCapacity(int capacity) {
        if (capacity > data.length) {
            // copyOf pads the new tail with zeros.
            data = Arrays.copyOf(data, capacity);
        }
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setLimit(int limit) {
        if (limit < 0 || limit > data.length) {
            throw new IllegalArgumentException();
        }
        this.limit = limit;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException();
        }
        this.position = position;
    }

    public void skipBytes(int count) {
        // The new position goes through setPosition, so skipping past limit or below 0 throws.
        setPosition(position + count);
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    public int peekByte() {
        return data[position] & 0xFF;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public short readShort() {
        return (short) readUnsignedShort();
    }

    public int readUnsignedInt24() {
        return (data[position++] & 0xFF) << 16 | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public int readInt() {
        return (data[position++] & 0xFF) << 24 | (data[position++] & 0xFF) << 16
                | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public long readUnsignedInt() {
        // The mask keeps all 32 bits as a non-negative long. For example, bytes FF FF FF FF give
        // 4294967295, not -1.
        return readInt() & 0xFFFFFFFFL;
    }

    /** Little-endian unsigned 32-bit value, as Vorbis and Opus headers store lengths. */
    public long readUint32() {
        // For example, bytes 01 02 03 04 give 0x04030201.
        return ((data[position++] & 0xFFL) | (data[position++] & 0xFFL) << 8
                | (data[position++] & 0xFFL) << 16 | (data[position++] & 0xFFL) << 24);
    }

    public long readLong() {
        // Each half is read unsigned, so a set bit 31 in the low half cannot spill into the high
        // half.
        return (readUnsignedInt() << 32) | readUnsignedInt();
    }

    /** Reads an unsigned int that must fit in an int. */
    public int readUnsignedIntToInt() {
        int result = readInt();
        // For example, bytes 80 00 00 00 read as a negative int, which is rejected.
        if (result < 0) {
            throw new IllegalStateException("Top bit not zero: " + result);
        }
        return result;
    }

    /** Reads an unsigned long that must fit in a long. */
    public long readUnsignedLongToLong() {
        long result = readLong();
        if (result < 0) {
            throw new IllegalStateException("Top bit not zero: " + result);
        }
        return result;
    }

    public String readString(int length) {
        return readString(length, StandardCharsets.UTF_8);
    }

    public String readString(int length, Charset charset) {
        String result = new String(data, position, length, charset);
        position += length;
        return result;
    }

    /** Reads a number coded the way UTF-8 codes a character (FLAC frame and sample numbers). */
    public long readCodedNumber() {
        int first = data[position] & 0xFF;
        // The number of leading ones in the first byte gives the length. Inverting and shifting
        // turns those ones into leading zeros of an int. For example, 0xC3 becomes 0x3C000000,
        // with 2 leading zeros, so length is 2.
        int length = first < 0x80 ? 1 : Integer.numberOfLeadingZeros(~first << 24);
        // A byte from 0x80 to 0xBF gives length 1 with the top bit set, and is rejected. 0xFF
        // gives 32 leading zeros, which is over 7.
        if (length < 1 || length > 7 || (first >= 0x80 && length < 2)) {
            throw new NumberFormatException("Invalid first byte of coded number: " + first);
        }
        // The mask drops the length marker. For 0xC3, 0x7F >> 2 is 0x1F, which leaves 3.
        long value = length == 1 ? first : first & (0x7F >> length);
        for (int i = 1; i < length; i++) {
            // The byte is sign-extended, but the mask below still tests its top two bits.
            int next = data[position + i];
            if ((next & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid continuation byte of coded number: " + next);
            }
            // Each continuation byte adds 6 bits. For example, 0xC3 0xA9 gives 3 << 6 | 0x29 =
            // 233.
            value = value << 6 | (next & 0x3F);
        }
        // Position moves only after all bytes pass their checks, so a failure leaves it unchanged.
        position += length;
        return value;
    }
}

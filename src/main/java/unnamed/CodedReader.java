/*
 * Reads protobuf wire-format values from the window buffer[offset, offset + length), with position
 * advancing as each value is consumed. Every multi-byte read is built on readRawByte, the one
 * place that checks the limit. readTag keeps the tag it returns in lastTag, so checkLastTagWas can
 * compare against it afterwards. readBytes either shares the underlying array or copies out of it,
 * depending on the immutable flag.
 */
package unnamed;

/** Reads protobuf wire-format values from a byte range. */
public final class CodedReader {
    public final byte[] buffer;
    public final int limit;
    public final boolean immutable;
    /**
     * Index of the next byte to read; it never passes limit (one past the last readable byte)
     * because readRawByte throws there.
     */
    public int position;
    public int lastTag;

    public CodedReader(byte[] buffer, int offset, int length, boolean immutable) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
        this.immutable = immutable;
    }

    /** Returns the next tag, or 0 at the end of input. */
    public int readTag() throws InvalidProtoException {
        // Setting lastTag to 0 at the end lets a caller confirm a clean end of input with
        // checkLastTagWas(0).
        if (position == limit) {
            lastTag = 0;
            return 0;
        }
        lastTag = (int) readRawVarint64();
        // A tag is fieldNumber << 3 | wireType, so a single byte 0x05 decodes to field 0 with wire
        // type 5 and is rejected.
        if (lastTag >>> 3 == 0) {
            throw new InvalidProtoException("Tag with field number 0");
        }
        return lastTag;
    }

    public void checkLastTagWas(int value) throws InvalidProtoException {
        if (lastTag != value) {
            throw new InvalidProtoException("Last tag was " + lastTag + ", expected " + value);
        }
    }

    public long readRawVarint64() throws InvalidProtoException {
        long result = 0;
        // Each byte supplies its low 7 bits and a clear high bit (b >= 0) ends the value; 0xAC
        // 0x02 gives 0x2C | 2 << 7 = 300. Ten bytes at most, since shift stops at 63.
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                return result;
            }
        }
        throw new InvalidProtoException("Malformed varint");
    }

    public int readRawLittleEndian32() throws InvalidProtoException {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            // The first byte is the least significant, so 01 00 00 00 reads as 1.
            result |= (readRawByte() & 0xff) << shift;
        }
        return result;
    }

    public long readRawLittleEndian64() throws InvalidProtoException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 8) {
            result |= (long) (readRawByte() & 0xff) << shift;
        }
        return result;
    }

    /** A length-delimited value; over an immutable buffer it shares the bytes instead of copying. */
    public Message2 readBytes() throws InvalidProtoException {
        long length = readRawVarint64();
        // A varint with its top bit set reads as a negative length; both that and a length past
        // the remaining bytes fail before position moves.
        if (length < 0 || length > limit - position) {
            throw new InvalidProtoException("Length " + length + " runs past the end of input");
        }
        int start = position;
        position += (int) length;
        // Position has already moved past the value, so an empty value still consumes its length
        // byte.
        if (length == 0) {
            return Message2.EMPTY;
        }
        if (immutable) {
            return new SlicedByteString(buffer, start, (int) length);
        }
        // Without an immutable buffer the value gets its own array, so later writes to buffer
        // cannot change it.
        byte[] copy = new byte[(int) length];
        System.arraycopy(buffer, start, copy, 0, copy.length);
        return new PlainByteString(copy);
    }

    public byte readRawByte() throws InvalidProtoException {
        if (position == limit) {
            throw new InvalidProtoException("Input ended in the middle of a field");
        }
        return buffer[position++];
    }
}

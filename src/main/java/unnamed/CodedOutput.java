package unnamed;

import java.io.IOException;

/** Writes protobuf wire format (tags, varints, length-delimited fields) to a byte sink. */
public final class CodedOutput {
    public final ByteSink sink;

    public CodedOutput(ByteSink sink) {
        this.sink = sink;
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        writeVarint32((fieldNumber << 3) | wireType);
    }

    /** Seven bits a byte, low bits first, the top bit set on every byte but the last. */
    public void writeVarint32(int value) throws IOException {
        byte[] out = new byte[5];
        int n = 0;
        while ((value & ~0x7F) != 0) {
            out[n++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out[n++] = (byte) value;
        sink.write(out, 0, n);
    }

    /** A length-delimited field holding bytes already encoded. */
    public void writeRawItem(int fieldNumber, Message2 bytes) throws IOException {
        writeTag(fieldNumber, 2);
        writeVarint32(bytes.size());
        bytes.writeTo(sink);
    }

    /** A length-delimited field holding a message. */
    public void writeMessageItem(int fieldNumber, MessageDescriptor message) throws IOException {
        writeTag(fieldNumber, 2);
        writeVarint32(message.getSerializedSize());
        message.writeTo(this);
    }
}

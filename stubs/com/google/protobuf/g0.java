// Stand-in for protobuf-lite's GeneratedMessageLite (obfuscated as g0). No generated schema is
// present, so a message keeps every field it reads as a tag and a value (varint and fixed values
// as Long, length-delimited values as Message2, groups as g0) and writes them back in the same
// wire format. requiredFields names the field numbers a complete message must have.
package com.google.protobuf;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.StringJoiner;
import unnamed.CodedReader;
import unnamed.InvalidProtoException;
import unnamed.Message2;
import unnamed.PlainByteString;
import unnamed.ProtoExtensionRegistry;

public class g0 {
    public final int[] requiredFields;
    public final ArrayList<Integer> tags = new ArrayList<>();
    public final ArrayList<Object> values = new ArrayList<>();

    public g0(int... requiredFields) {
        this.requiredFields = requiredFields;
    }

    public g0 newMutableInstance() {
        return new g0(requiredFields);
    }

    /**
     * The extension registry is ignored here; protobuf-lite's parser uses it to read registered
     * extension fields.
     */
    public static g0 parsePartialFrom(g0 defaultInstance, CodedReader input, ProtoExtensionRegistry registry) throws InvalidProtoException {
        g0 message = defaultInstance.newMutableInstance();
        message.mergeFrom(input);
        return message;
    }

    /** Reads fields up to the end of input or an end-group tag, which is left as the last tag. */
    public void mergeFrom(CodedReader input) throws InvalidProtoException {
        while (true) {
            int tag = input.readTag();
            Object value;
            switch (tag & 7) {
                case 0:
                    if (tag == 0) {
                        return;
                    }
                    value = input.readRawVarint64();
                    break;
                case 1:
                    value = input.readRawLittleEndian64();
                    break;
                case 2:
                    value = input.readBytes();
                    break;
                case 3:
                    g0 group = new g0();
                    group.mergeFrom(input);
                    input.checkLastTagWas((tag & ~7) | 4);
                    value = group;
                    break;
                case 4:
                    return;
                case 5:
                    value = input.readRawLittleEndian32() & 0xffffffffL;
                    break;
                default:
                    throw new InvalidProtoException("Invalid wire type " + (tag & 7) + " in tag " + tag);
            }
            tags.add(tag);
            values.add(value);
        }
    }

    public boolean isInitialized() {
        for (int field : requiredFields) {
            if (!hasField(field)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasField(int field) {
        for (int tag : tags) {
            if (tag >>> 3 == field) {
                return true;
            }
        }
        return false;
    }

    /**
     * Protobuf-lite gives an UninitializedMessageException whose lite message can't name the
     * missing fields; this gives an IllegalStateException naming them by number.
     */
    public RuntimeException newUninitializedMessageException() {
        StringJoiner missing = new StringJoiner(", ");
        for (int field : requiredFields) {
            if (!hasField(field)) {
                missing.add(String.valueOf(field));
            }
        }
        return new IllegalStateException("Message is missing required fields: " + missing);
    }

    public Message2 toByteString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new PlainByteString(out.toByteArray());
    }

    /**
     * Writes to a byte stream rather than a CodedOutputStream, as protobuf-lite's writeTo does.
     */
    public void writeTo(ByteArrayOutputStream out) {
        for (int i = 0; i < tags.size(); i++) {
            int tag = tags.get(i);
            Object value = values.get(i);
            writeVarint(out, tag);
            switch (tag & 7) {
                case 0:
                    writeVarint(out, (Long) value);
                    break;
                case 1:
                case 5:
                    long bits = (Long) value;
                    for (int n = (tag & 7) == 1 ? 8 : 4, shift = 0; n > 0; n--, shift += 8) {
                        out.write((int) (bits >>> shift));
                    }
                    break;
                case 2:
                    Message2 bytes = (Message2) value;
                    byte[] data = new byte[bytes.size()];
                    bytes.copyTo(data, data.length);
                    writeVarint(out, data.length);
                    out.write(data, 0, data.length);
                    break;
                default:
                    ((g0) value).writeTo(out);
                    writeVarint(out, (tag & ~7) | 4);
            }
        }
    }

    public static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7fL) != 0) {
            out.write((int) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}

/*
 * Builds a message from tags and values lists, serializes it, and parses it back through
 * ProtoParser, comparing each value and the re-serialized bytes. A second test feeds malformed
 * byte arrays, each of which must raise InvalidProtoException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.g0;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** Writes protobuf messages in the wire format and reads them back through ProtoParser. */
public class ProtoMessageTest {

    /**
     * Sizes the array from size() and fills it through copyTo, giving the message's serialized
     * bytes.
     */
    private static byte[] bytes(Message2 data) {
        byte[] out = new byte[data.size()];
        data.copyTo(out, out.length);
        return out;
    }

    private static g0 parse(g0 type, byte[] data) throws InvalidProtoException {
        return new ProtoParser(type).parseFrom(new PlainByteString(data), ProtoExtensionRegistry.emptyRegistry());
    }

    @Test
    public void messageWrittenAndReadBack() throws Exception {
        g0 group = new g0();
        // A tag is the field number shifted left three bits, or'd with the wire type: 0 varint, 2
        // length-delimited, 5 fixed 32-bit, 1 fixed 64-bit, 3 group start.
        group.tags.add(1 << 3);
        group.values.add(7L);
        g0 message = new g0(1, 2);
        message.tags.add(1 << 3);
        message.values.add(300L);
        message.tags.add(2 << 3 | 2);
        message.values.add(new PlainByteString("grabber".getBytes(StandardCharsets.UTF_8)));
        message.tags.add(3 << 3 | 5);
        message.values.add(0xfffffffeL);
        message.tags.add(4 << 3 | 1);
        message.values.add(-2L);
        message.tags.add(5 << 3 | 3);
        message.values.add(group);
        // 300 is 2*128 + 44, so its low seven bits 44 with the continuation bit give 0xac and the
        // rest gives 0x02; 0x12 is field 2 with wire type 2, followed by the length 7 of
        // "grabber".
        byte[] wire = bytes(message.toByteString());
        // 300 as a varint is ac 02; the string is length-prefixed.
        assertArrayEquals(new byte[] {0x08, (byte) 0xac, 0x02, 0x12, 7}, java.util.Arrays.copyOf(wire, 5));

        g0 read = parse(new g0(1, 2), wire);
        assertTrue(read.isInitialized());
        assertEquals(message.tags, read.tags);
        assertEquals(300L, read.values.get(0));
        Message2 text = (Message2) read.values.get(1);
        assertEquals("grabber", text.toStringUtf8());
        assertTrue(text.isValidUtf8());
        assertEquals(new PlainByteString("grabber".getBytes(StandardCharsets.UTF_8)), text);
        // The fixed32 value comes back as the unsigned 4294967294, not as -2.
        assertEquals(0xfffffffeL, read.values.get(2));
        assertEquals(-2L, read.values.get(3));
        assertEquals(7L, ((g0) read.values.get(4)).values.get(0));
        assertArrayEquals(wire, bytes(read.toByteString()));
    }

    @Test
    public void badMessagesAreRefused() {
        // 0x2b is 5<<3|3, a group start for field 5, and 0x34 is 6<<3|4, an end-group tag for
        // field 6; 0x0c is 1<<3|4, an end-group tag with no group open.
        byte[][] bad = {
            {0x08},                 // varint cut short
            {0x12, 5, 'a'},         // length runs past the end
            {0x2b, 0x08, 1, 0x34},  // group 5 closed by the end tag of field 6
            {0x0c},                 // end-group tag outside any group
            {0x08, 1},              // required field 2 missing
        };
        for (byte[] data : bad) {
            try {
                parse(new g0(1, 2), data);
                fail("accepted " + java.util.Arrays.toString(data));
            } catch (InvalidProtoException expected) {
            }
        }
        assertFalse(new PlainByteString(new byte[] {(byte) 0xc3, 0x28}).isValidUtf8());
    }
}

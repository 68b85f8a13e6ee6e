/*
 * Builds stsc, stco and co64 boxes in memory and checks that SampleTableIterator steps through
 * chunks, giving each chunk's file offset and sample count, and refuses an stsc whose first entry
 * is not chunk 1. It also tests ExtractorInputState over a ByteSource that returns at most three
 * bytes per read. Peeks move only the peek position, reads and skips move the position, and end of
 * input shows as false, -1 or EOFException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import org.junit.Test;

/** Reads the chunk tables (stsc, stco, co64) of an MP4 track made here. */
public class Mp4SampleTableTest {

    /** A full box: size, type, version and flags, then the given 32-bit or 64-bit words. */
    private static ByteReader box(String type, boolean longWords, long... words) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Size placeholder, patched once the box is complete.
        out.writeInt(0);
        out.writeBytes(type);
        // Version and flags, both zero.
        out.writeInt(0);
        for (long word : words) {
            if (longWords) {
                out.writeLong(word);
            } else {
                out.writeInt((int) word);
            }
        }
        byte[] data = bytes.toByteArray();
        // Only the lowest byte of the big-endian size is patched, so a box built here must stay
        // under 256 bytes.
        data[3] = (byte) data.length;
        return new ByteReader(data);
    }

    private static void assertChunks(SampleTableIterator it, long[] offsets, int[] samplesPerChunk) {
        for (int i = 0; i < offsets.length; i++) {
            assertTrue(it.advance());
            assertEquals(offsets[i], it.sampleOffset);
            // assertChunks reads currentChunk as the sample count of the chunk just reached.
            assertEquals(samplesPerChunk[i], it.currentChunk);
        }
        // Past the last listed chunk, advance returns false.
        assertFalse(it.advance());
    }

    @Test
    public void walksChunksWithTheirSampleCounts() throws IOException {
        // Chunks 1-2 hold 3 samples each, chunks 3-4 one sample each.
        ByteReader stsc = box("stsc", false, 2, 1, 3, 1, 3, 1, 1);
        // stco: count 4, then one 32-bit offset per chunk.
        assertChunks(new SampleTableIterator(stsc, box("stco", false, 4, 100, 200, 300, 400), false),
                new long[] {100, 200, 300, 400}, new int[] {3, 3, 1, 1});

        stsc = box("stsc", false, 1, 1, 2, 1);
        // Written as 32-bit words, so each 64-bit offset is a high word then a low word. For
        // example, 1 and 0x2000 give (1 << 32) | 0x2000.
        ByteReader co64 = box("co64", false, 2, 1, 0x2000, 2, 0x10);
        // true makes the iterator read 64-bit offsets.
        assertChunks(new SampleTableIterator(stsc, co64, true),
                new long[] {(1L << 32) | 0x2000, (2L << 32) | 0x10}, new int[] {2, 2});
    }

    @Test
    public void rejectsTableNotStartingAtChunkOne() throws IOException {
        try {
            // The single entry starts at chunk 2, which must be flagged as malformed content.
            new SampleTableIterator(box("stsc", false, 1, 2, 1, 1), box("stco", false, 1, 8), false);
            fail();
        } catch (DataParseException expected) {
            assertTrue(expected.contentIsMalformed);
        }
    }

    @Test
    public void extractorInputPeeksReadsAndSkips() throws IOException {
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8};
        int[] at = {0};
        // A source that hands out at most 3 bytes per read, as a network stream may.
        ByteSource source = (buffer, offset, length) -> {
            if (at[0] == data.length) {
                return -1;
            }
            // Never more than the caller asked for, 3, or what is left.
            int count = Math.min(Math.min(length, 3), data.length - at[0]);
            System.arraycopy(data, at[0], buffer, offset, count);
            at[0] += count;
            return count;
        };
        ExtractorInputState input = new ExtractorInputState(source, 0, data.length);
        byte[] peeked = new byte[5];
        // peekFully gathers the 5 bytes over two short reads of 3 and 2.
        input.peekFully(peeked, 0, 5);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, peeked);
        assertEquals(5, input.getPeekPosition());
        assertEquals(0, input.getPosition());

        byte[] read = new byte[2];
        // The read is served from the bytes already peeked.
        input.readFully(read, 0, 2);
        assertArrayEquals(new byte[] {1, 2}, read);
        // Skips 3, 4 and 5 from the peek buffer and 6 from the source, ending at position 6.
        input.skipFully(4);
        assertEquals(6, input.getPosition());
        input.readFully(read, 0, 2);
        assertArrayEquals(new byte[] {7, 8}, read);

        // With end of input allowed, readFully returns false at the end instead of throwing.
        assertFalse(input.readFully(read, 0, 2, true));
        assertEquals(-1, input.skip(1));
        try {
            input.skipFully(1);
            fail();
        } catch (EOFException expected) {
            // A failed skipFully leaves the position at the end, 8.
            assertEquals(8, input.getPosition());
        }
    }
}

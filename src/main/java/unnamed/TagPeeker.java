package unnamed;

import java.io.EOFException;
import java.io.IOException;

/** Peeks the ID3v2 tags at the input's peek position and decodes their frames without moving the read position. */
public final class TagPeeker {
    /** Bytes of ID3 tags peeked so far; the audio data starts after them. */
    public int tagBytes;

    public TagPeeker(int tagBytes) {
        this.tagBytes = tagBytes;
    }

    /**
     * Peeks from skip bytes past the peek position every tag that follows another, decoding the
     * frames that predicate accepts (all if null). Returns null if no tag is there; leaves the peek
     * position after the last tag.
     */
    public EntryTimeline peek(ExtractorInput input, FramePredicate predicate, int skip) throws IOException {
        TagDecoder decoder = new TagDecoder(predicate);
        EntryTimeline timeline = null;
        int peeked = 0;
        input.advancePeekPosition(skip);
        byte[] header = new byte[10];
        try {
            while (input.peekFully(header, 0, 10, true)) {
                if (header[0] != 'I' || header[1] != 'D' || header[2] != '3') {
                    break;
                }
                int size = ((header[6] & 0x7f) << 21) | ((header[7] & 0x7f) << 14) | ((header[8] & 0x7f) << 7) | (header[9] & 0x7f);
                // A v2.4 footer repeats the header after the frames.
                if (header[3] == 4 && (header[5] & 0x10) != 0) {
                    size += 10;
                }
                byte[] tag = new byte[10 + size];
                System.arraycopy(header, 0, tag, 0, 10);
                input.peekFully(tag, 10, size);
                peeked += 10 + size;
                EntryTimeline decoded = decoder.decode(tag, tag.length);
                if (decoded != null) {
                    timeline = timeline == null ? decoded : timeline.appendEntries(decoded.entries);
                }
            }
        } catch (EOFException e) {
            // A tag cut off by the end of the input ends the peek.
        }
        input.resetPeekPosition();
        input.advancePeekPosition(skip + peeked);
        tagBytes += peeked;
        return timeline;
    }
}

/*
 * Parses one ID3v2.2, v2.3 or v2.4 tag held in a byte array. decode checks the header, undoes
 * whole-tag unsynchronisation, skips any extended header and footer, then walks the frame headers.
 * Each frame the predicate accepts and that is neither compressed nor encrypted has its body
 * copied out and passed to decodeFrame, which picks a marker type by frame id. Small helpers read
 * sizes, map the encoding byte to a charset, and split zero-terminated strings.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Decodes the frames of one ID3v2 tag into EntryTimeline markers; frames of no known kind are skipped. */
public final class TagDecoder {
    /** Decodes no frame: only the presence of a tag counts. */
    public static final FramePredicate NO_DATA_PREDICATE = (v, a, b, c, d) -> false;

    /** Decodes only comment frames (COMM, or COM in v2.2), which carry the encoder's gapless info. */
    public static final FramePredicate LIMITED_DATA_PREDICATE = (v, a, b, c, d) -> a == 'C' && b == 'O' && c == 'M' && (d == 'M' || v == 2);

    /**
     * Chooses which frames are decoded by version and id bytes; null decodes every frame.
     */
    private final FramePredicate predicate;

    public TagDecoder(FramePredicate predicate) {
        this.predicate = predicate;
    }

    /** tag holds the whole tag, its 10-byte header first; null if it is not a readable ID3v2 tag. */
    public EntryTimeline decode(byte[] tag, int length) {
        // A tag shorter than its 10-byte header, or one not starting with "ID3", gives null rather
        // than an empty timeline.
        if (length < 10 || tag[0] != 'I' || tag[1] != 'D' || tag[2] != '3') {
            return null;
        }
        int version = tag[3];
        int flags = tag[5] & 0xff;
        // In v2.2, flag 0x40 marks a compressed tag, which is not read at all.
        if (version < 2 || version > 4 || (version == 2 && (flags & 0x40) != 0)) {
            return null;
        }
        // In v2.2 and v2.3, flag 0x80 unsynchronises the whole tag, so the body is undone in place
        // and length shrinks. v2.4 does this per frame instead.
        if (version <= 3 && (flags & 0x80) != 0) {
            length = 10 + removeUnsync(tag, 10, length - 10);
        }
        int pos = 10;
        // The v2.4 extended-header size is syncsafe and counts itself. The v2.3 size leaves out
        // its own 4 bytes, so a v2.3 size of 6 moves pos from 10 to 20.
        if (version >= 3 && (flags & 0x40) != 0) {
            int extSize = readInt(tag, pos, version == 4);
            pos += version == 4 ? extSize : extSize + 4;
        }
        // v2.4 flag 0x10 adds a 10-byte footer, which is kept out of the frame walk.
        int end = version == 4 && (flags & 0x10) != 0 ? length - 10 : length;
        int headerSize = version == 2 ? 6 : 10;
        List<Marker> markers = new ArrayList<>();
        // A zero byte where a frame id should start marks padding, so the walk ends there.
        while (pos + headerSize <= end && tag[pos] != 0) {
            int id0 = tag[pos], id1 = tag[pos + 1], id2 = tag[pos + 2], id3 = version == 2 ? 0 : tag[pos + 3];
            // v2.2 sizes are 3 plain big-endian bytes, so 00 01 02 gives 258. v2.4 sizes are
            // syncsafe.
            int size = version == 2
                    ? ((tag[pos + 3] & 0xff) << 16) | ((tag[pos + 4] & 0xff) << 8) | (tag[pos + 5] & 0xff)
                    : readInt(tag, pos + 4, version == 4);
            int frameFlags = version == 2 ? 0 : ((tag[pos + 8] & 0xff) << 8) | (tag[pos + 9] & 0xff);
            String id = new String(tag, pos, version == 2 ? 3 : 4, StandardCharsets.ISO_8859_1);
            int start = pos + headerSize;
            // pos moves past the frame before any check, so a continue below still reaches the
            // next frame.
            pos = start + size;
            // A v2.3 size with its top bit set reads as negative, so it ends the walk just like a
            // frame running past end.
            if (size < 0 || pos > end) {
                break;
            }
            // Compressed or encrypted frames are not decoded.
            boolean packed = version == 3 ? (frameFlags & 0xc0) != 0 : version == 4 && (frameFlags & 0x0c) != 0;
            if (packed || (predicate != null && !predicate.evaluate(version, id0, id1, id2, id3))) {
                continue;
            }
            // Group id and data length indicator come before the frame body.
            if (version == 3 && (frameFlags & 0x20) != 0 || version == 4 && (frameFlags & 0x40) != 0) {
                start++;
            }
            // v2.4 flag 0x01 puts a 4-byte data length indicator before the body.
            if (version == 4 && (frameFlags & 0x01) != 0) {
                start += 4;
            }
            // Math.max guards against the skipped bytes taking start past the frame's end.
            byte[] body = new byte[Math.max(0, pos - start)];
            System.arraycopy(tag, start, body, 0, body.length);
            // v2.4 flag 0x02 unsynchronises this frame alone, so only its body is undone and
            // trimmed to the new length.
            if (version == 4 && (frameFlags & 0x02) != 0) {
                body = java.util.Arrays.copyOf(body, removeUnsync(body, 0, body.length));
            }
            // Empty bodies are skipped, because decodeFrame reads b[0] as the text encoding.
            Marker marker = body.length == 0 ? null : decodeFrame(version, id, body);
            if (marker != null) {
                markers.add(marker);
            }
        }
        return new EntryTimeline(markers);
    }

    private static Marker decodeFrame(int version, String id, byte[] b) {
        // The first body byte is the text encoding for T, TXXX, WXXX, COMM, GEOB and APIC frames.
        // Plain W and PRIV frames have no encoding byte and pass 0 to the helpers instead.
        int enc = b[0] & 0xff;
        // The user-defined ids are checked before the general T and W prefixes, and v2.2's TXX and
        // WXX are stored under their v2.3 names.
        if (id.equals("TXXX") || id.equals("TXX")) {
            int descEnd = terminator(b, 1, enc);
            return new ListFrame("TXXX", text(b, 1, descEnd, enc), values(b, skip(descEnd, enc), enc));
        }
        if (id.charAt(0) == 'T') {
            // A text frame may hold several values, each ending with a terminator, so all of them
            // are kept.
            return new ListFrame(id, null, values(b, 1, enc));
        }
        if (id.equals("WXXX") || id.equals("WXX")) {
            int descEnd = terminator(b, 1, enc);
            int urlStart = skip(descEnd, enc);
            // The URL is always read as ISO-8859-1, whatever the encoding byte says.
            return new LabeledUrl("WXXX", text(b, 1, descEnd, enc), text(b, urlStart, terminator(b, urlStart, 0), 0));
        }
        if (id.charAt(0) == 'W') {
            return new LabeledUrl(id, null, text(b, 0, terminator(b, 0, 0), 0));
        }
        if (id.equals("COMM") || id.equals("COM")) {
            // Bytes 1 to 3 are the language code, so the description starts at 4.
            if (b.length < 4) {
                return null;
            }
            int descEnd = terminator(b, 4, enc);
            int textStart = skip(descEnd, enc);
            return new CommentFrame(text(b, 1, 4, 0), text(b, 4, descEnd, enc), text(b, textStart, terminator(b, textStart, enc), enc));
        }
        if (id.equals("PRIV")) {
            // The owner is a Latin-1 string; everything after its single zero byte is binary data.
            int ownerEnd = terminator(b, 0, 0);
            return new PrivFrame(text(b, 0, ownerEnd, 0), tail(b, ownerEnd + 1));
        }
        if (id.equals("GEOB")) {
            // The MIME type is Latin-1 and ends with one zero byte, while the filename and
            // description use the frame's encoding.
            int mimeEnd = terminator(b, 1, 0);
            int nameStart = mimeEnd + 1;
            int nameEnd = terminator(b, nameStart, enc);
            int descStart = skip(nameEnd, enc);
            int descEnd = terminator(b, descStart, enc);
            return new GeobFrame(text(b, 1, mimeEnd, 0), text(b, nameStart, nameEnd, enc), text(b, descStart, descEnd, enc), tail(b, skip(descEnd, enc)));
        }
        if (id.equals("APIC") || id.equals("PIC")) {
            // v2.2 names the image format in 3 characters instead of a terminated MIME type.
            int mimeEnd = version == 2 ? 4 : terminator(b, 1, 0);
            String mime = text(b, 1, mimeEnd, 0);
            int typePos = version == 2 ? 4 : mimeEnd + 1;
            if (version == 2) {
                // For example, v2.2's "JPG" becomes "image/jpg" and then "image/jpeg".
                mime = "image/" + mime.toLowerCase(java.util.Locale.ROOT);
                if (mime.equals("image/jpg")) {
                    mime = "image/jpeg";
                }
            }
            if (typePos >= b.length) {
                return null;
            }
            // The byte at typePos is the picture type, and the description follows it.
            int descEnd = terminator(b, typePos + 1, enc);
            return new MetadataItem(mime, text(b, typePos + 1, descEnd, enc), b[typePos] & 0xff, tail(b, skip(descEnd, enc)));
        }
        return null;
    }

    /**
     * Worked example: bytes 00 00 02 01 read as (2 << 7) | 1 = 257 when syncsafe, and as (2 << 8)
     * | 1 = 513 when plain.
     */
    private static int readInt(byte[] b, int pos, boolean syncSafe) {
        int shift = syncSafe ? 7 : 8;
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << shift) | (b[pos + i] & (syncSafe ? 0x7f : 0xff));
        }
        return value;
    }

    /** Drops each 0x00 that follows 0xFF in place; returns the new length. */
    private static int removeUnsync(byte[] b, int offset, int length) {
        // out never passes i, so copying within the same array cannot overwrite unread bytes. For
        // example, FF 00 E0 becomes FF E0 with length 2.
        int out = offset;
        for (int i = offset; i < offset + length; i++) {
            b[out++] = b[i];
            if ((b[i] & 0xff) == 0xff && i + 1 < offset + length && b[i + 1] == 0) {
                i++;
            }
        }
        return out - offset;
    }

    private static Charset charset(int enc) {
        // Encoding 1 is UTF-16 with a byte-order mark, 2 is UTF-16BE and 3 is UTF-8; 0 and any
        // other value fall back to ISO-8859-1.
        return enc == 1 ? StandardCharsets.UTF_16 : enc == 2 ? StandardCharsets.UTF_16BE : enc == 3 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
    }

    /** Index of the string terminator from start (two zero bytes at an even offset for UTF-16), or the end. */
    private static int terminator(byte[] b, int start, int enc) {
        boolean wide = enc == 1 || enc == 2;
        // For the two UTF-16 encodings, the scan steps in pairs counted from start, so a zero pair
        // is only matched at a character boundary.
        for (int i = start; i < b.length; i += wide ? 2 : 1) {
            if (b[i] == 0 && (!wide || (i + 1 < b.length && b[i + 1] == 0))) {
                return i;
            }
        }
        return b.length;
    }

    private static int skip(int terminator, int enc) {
        // Returns the index just past a terminator of one byte, or of two bytes for UTF-16.
        return terminator + (enc == 1 || enc == 2 ? 2 : 1);
    }

    private static String text(byte[] b, int start, int end, int enc) {
        // end is clamped to the array, and an empty or inverted range gives "" rather than
        // throwing.
        return start >= end || start >= b.length ? "" : new String(b, start, Math.min(end, b.length) - start, charset(enc));
    }

    private static List<String> values(byte[] b, int start, int enc) {
        List<String> values = new ArrayList<>();
        while (start < b.length) {
            int end = terminator(b, start, enc);
            values.add(text(b, start, end, enc));
            start = skip(end, enc);
        }
        // A frame with no bytes after its encoding still yields one empty value, so the list is
        // never empty.
        if (values.isEmpty()) {
            values.add("");
        }
        return values;
    }

    private static byte[] tail(byte[] b, int start) {
        // A start at or past the end gives an empty array, not an exception.
        return start >= b.length ? new byte[0] : java.util.Arrays.copyOfRange(b, start, b.length);
    }
}

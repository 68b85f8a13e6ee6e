package unnamed;

import java.io.IOException;

/** The header of one Ogg page: 27 fixed bytes, then one lacing value per segment. */
public final class PageHeader {
    /** "OggS" as a big-endian int. */
    private static final int CAPTURE_PATTERN = 0x4F676753;

    public int headerType;
    public long granulePosition;
    public int segmentCount;
    public int headerSize;
    public int bodySize;
    public final int[] segmentLengths = new int[255];
    private final ByteReader scratch = new ByteReader(255);

    /**
     * Skips to the next "OggS" capture pattern, reading no further than limit (-1 for no limit).
     * Returns false when none is found.
     */
    public boolean skipToNextPage(ExtractorInput input, long limit) throws IOException {
        scratch.reset(4);
        while ((limit == -1 || input.getPosition() + 4 < limit)
                && input.peekFully(scratch.data, 0, 4, true)) {
            scratch.setPosition(0);
            if (scratch.readInt() == CAPTURE_PATTERN) {
                input.resetPeekPosition();
                return true;
            }
            input.skipFully(1);
        }
        while ((limit == -1 || input.getPosition() < limit) && input.skip(1) != -1) {
            // Consumes the tail that is too short to hold a pattern.
        }
        return false;
    }

    /**
     * Peeks the header at the input's position. Returns false, or throws unless quiet, when it is
     * not a valid version 0 page header.
     */
    public boolean populate(ExtractorInput input, boolean quiet) throws IOException {
        scratch.reset(27);
        boolean peeked = input.peekFully(scratch.data, 0, 27, quiet);
        if (!peeked || scratch.readInt() != CAPTURE_PATTERN) {
            return fail(quiet, "expected OggS capture pattern at begin of page");
        }
        if (scratch.readUnsignedByte() != 0) {
            return fail(quiet, "unsupported bit stream revision");
        }
        headerType = scratch.readUnsignedByte();
        granulePosition = 0;
        for (int shift = 0; shift < 64; shift += 8) {
            granulePosition |= (long) scratch.readUnsignedByte() << shift;
        }
        // Serial number, sequence number and checksum.
        scratch.skipBytes(12);
        segmentCount = scratch.readUnsignedByte();
        headerSize = 27 + segmentCount;
        scratch.reset(segmentCount);
        if (!input.peekFully(scratch.data, 0, segmentCount, quiet)) {
            return false;
        }
        bodySize = 0;
        for (int i = 0; i < segmentCount; i++) {
            segmentLengths[i] = scratch.readUnsignedByte();
            bodySize += segmentLengths[i];
        }
        return true;
    }

    private static boolean fail(boolean quiet, String message) throws DataParseException {
        if (quiet) {
            return false;
        }
        throw DataParseException.fromParseError(message, null);
    }
}

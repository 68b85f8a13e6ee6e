/*
 * Rebuilds packets from a stream of Ogg pages: readPacket reads each page header, then copies
 * lacing segments into one shared buffer until a segment shorter than 255 bytes ends the packet.
 * resumeOffset, segmentIndex and packetIncomplete carry over between calls, so one page can yield
 * several packets and one packet can span pages.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class OggPacketReader {
    public final PageHeader pageHeader = new PageHeader();
    /**
     * 65025 is 255 segments of 255 bytes, one full page body; ensureCapacity grows the buffer when
     * a packet spans pages.
     */
    public final ByteReader packetBuffer = new ByteReader(new byte[65025], 0);
    /**
     * A negative value means the next page header must be read before any more segments.
     */
    public int resumeOffset = -1;
    public boolean packetIncomplete;
    public int segmentIndex;

    /**
     * Sums lacing values from startOffset up to and including the first one below 255, or to the
     * page's last segment, and leaves in segmentIndex how many were used; lengths 255, 255, 10
     * give 520 with segmentIndex 3.
     */
    public final int readSegmentLength(int startOffset) {
        int length = 0;
        segmentIndex = 0;

        while (startOffset + segmentIndex < pageHeader.segmentCount) {
            int segmentLength = pageHeader.segmentLengths[startOffset + segmentIndex++];
            length += segmentLength;
            if (segmentLength != 255) break;
        }
        return length;
    }

    public final boolean readPacket(ExtractorInput input) throws IOException {
        PlayerUtils.checkStateFlag(input != null);
        // The packet returned by the previous call is dropped before the next one is read.
        if (packetIncomplete) {
            packetIncomplete = false;
            packetBuffer.reset(0);
        }

        while (!packetIncomplete) {
            if (resumeOffset < 0) {
                if (!pageHeader.skipToNextPage(input, -1L) || !pageHeader.populate(input, true)) {
                    return false;
                }

                int pageSize = pageHeader.headerSize;
                int continuationOffset = 0;

                // A page that continues a packet while nothing is buffered has its leading
                // continuation segments skipped together with the header.
                if ((pageHeader.headerType & 1) == 1 && packetBuffer.limit == 0) {
                    pageSize += readSegmentLength(0);
                    continuationOffset = segmentIndex;
                }

                try {
                    input.skipFully(pageSize);
                } catch (EOFException e) {
                    return false;
                }
                resumeOffset = continuationOffset;
            }

            int totalSegSize = readSegmentLength(resumeOffset);
            int nextSegmentOffset = resumeOffset + segmentIndex;

            if (totalSegSize > 0) {
                packetBuffer.ensureCapacity(packetBuffer.limit + totalSegSize);

                try {
                    input.readFully(packetBuffer.data, packetBuffer.limit, totalSegSize);
                } catch (EOFException e) {
                    return false;
                }
                packetBuffer.setLimit(packetBuffer.limit + totalSegSize);
                // The packet ends unless the last segment read was a full 255 bytes.
                packetIncomplete = pageHeader.segmentLengths[nextSegmentOffset - 1] != 255;
            }

            resumeOffset = nextSegmentOffset == pageHeader.segmentCount ? -1 : nextSegmentOffset;
        }
        return true;
    }
}

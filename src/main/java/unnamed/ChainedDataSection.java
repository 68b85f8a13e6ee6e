/*
 * Presents several DataSections as one range whose size is their sum, computed once; copyTo walks
 * the sections in order and copies from each the part of the requested window that falls inside
 * it.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/** The given sections read one after another as a single section. */
public final class ChainedDataSection implements DataSection {
    public final DataSection[] sections;
    public final long totalSize;

    public ChainedDataSection(DataSection[] sections) {
        this.sections = sections;
        long total = 0;
        for (DataSection section : sections) {
            total += section.size();
        }
        this.totalSize = total;
    }

    @Override
    public long size() {
        return totalSize;
    }

    @Override
    public void copyTo(int size, long offset, ByteBuffer dest) throws IOException {
        // Rejecting windows past the end means the loop below always finds all size bytes.
        if (offset < 0 || size < 0 || offset + size > totalSize) {
            throw new IndexOutOfBoundsException("offset: " + offset + ", size: " + size + ", source size: " + totalSize);
        }
        for (DataSection section : sections) {
            long sectionSize = section.size();
            // Example: sections of 10 and 20 bytes, offset 15, size 8: the first is skipped and
            // offset drops to 5, then 8 bytes come from offset 5 of the second.
            if (size > 0 && offset < sectionSize) {
                int part = (int) Math.min(size, sectionSize - offset);
                section.copyTo(part, offset, dest);
                size -= part;
                // Once copying has begun, every later section is read from its start.
                offset = 0;
            } else {
                offset -= sectionSize;
            }
        }
    }
}

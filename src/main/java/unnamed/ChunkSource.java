package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Cuts the sections, in order, into 1 MiB chunks (a section's last chunk may be shorter) and hands
 * them out one by one, numbered across all sections. Safe to share between digest workers.
 */
public final class ChunkSource {
    private final DataSection[] sections;
    private int section;
    private long offset;
    private int index;

    public ChunkSource(DataSection[] sections) {
        this.sections = sections;
    }

    /** The next chunk, or null once every section is used up. */
    public synchronized Chunk get() throws IOException {
        while (section < sections.length && offset >= sections[section].size()) {
            section++;
            offset = 0;
        }
        if (section >= sections.length) {
            return null;
        }
        int size = (int) Math.min(sections[section].size() - offset, 1048576L);
        ByteBuffer data = ByteBuffer.allocate(size);
        sections[section].copyTo(size, offset, data);
        data.flip();
        offset += size;
        return new Chunk(index++, data, size);
    }
}

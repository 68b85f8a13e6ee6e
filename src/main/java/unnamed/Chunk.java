package unnamed;

import java.nio.ByteBuffer;

/** One chunk of at most 1 MiB handed out by ChunkSource: its running index, byte count and bytes. */
public final class Chunk {
    public final int index;
    public final ByteBuffer data;
    public final int size;

    public Chunk(int index, ByteBuffer data, int size) {
        this.index = index;
        this.data = data;
        this.size = size;
    }
}

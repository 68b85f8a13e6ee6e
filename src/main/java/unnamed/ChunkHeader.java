package unnamed;

import java.io.IOException;

/** The 8-byte header of a RIFF chunk: its four-character id and its body size. */
public final class ChunkHeader {
    public final int id;
    public final long size;

    public ChunkHeader(int id, long size) {
        this.id = id;
        this.size = size;
    }

    /** Peeks the header at the input's peek position into scratch (at least 8 bytes). */
    public static ChunkHeader peek(ExtractorInput input, ByteReader scratch) throws IOException {
        input.peekFully(scratch.data, 0, 8);
        scratch.setPosition(0);
        return new ChunkHeader(scratch.readInt(), scratch.readUint32());
    }
}

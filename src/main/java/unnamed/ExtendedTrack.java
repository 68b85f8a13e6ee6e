/*
 * Extends BaseChunk with a label and a list of entries built through ImageLoader.copyOf. The
 * five-argument constructor makes a byte-ranged, keyed chunk with no init chunk, an empty label,
 * zero duration, index -1, no format and no entries.
 */
package unnamed;

import java.util.List;

public final class ExtendedTrack extends BaseChunk {
    public final String label;

    public final ImageLoader entries;

    public ExtendedTrack(String url, long offset, long length, String keyUrl, String iv) {
        this(url, null, "", 0L, -1, -9223372036854775807L, null, keyUrl, iv, offset, length, false, ArrayBackedList.EMPTY);
    }

    public ExtendedTrack(String url, ExtendedTrack init, String label, long duration, int index, long startTime,
            ChunkFormat format, String keyUrl, String iv, long offset, long length, boolean gap, List list) {
        super(url, init, duration, index, startTime, format, keyUrl, iv, offset, length, gap);
        this.label = label;
        this.entries = ImageLoader.copyOf(list);
    }
}

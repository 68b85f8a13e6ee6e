package unnamed;

import java.util.Arrays;

/**
 * Growable byte buffer that only collects data while {@link #active} is set; its used prefix is
 * [0, size).
 */
public final class NalBuffer {

    public byte[] buffer;
    public int size;
    public int position;
    public boolean active;

    /** Start code prefix. */
    public static final byte[] START_CODE = {0, 0, 1};

    /**
     * Appends {@code input[from..to)} while active, doubling the backing array when it is too small.
     */
    public final void append(final byte[] input, final int from, final int to) {
        if (!active) {
            return;
        }
        // Requires to ≥ from, since a negative length makes arraycopy throw.
        final int contentSize = to - from;
        if (buffer.length < size + contentSize) {
            // Grows to twice the needed size. With size 10, 8 more bytes and length 16, the array
            // becomes 36 bytes.
            buffer = Arrays.copyOf(buffer, (size + contentSize) * 2);
        }
        System.arraycopy(input, from, buffer, size, contentSize);
        size += contentSize;
    }
}

package unnamed;

import java.nio.ByteBuffer;

/**
 * A decoder input buffer: sample data, its time, its format and flags (1 key frame, 4 end of
 * stream). replacementMode says how data grows: 0 never, 1 heap, 2 direct.
 */
public class BaseState {
    public int flags;
    public Format format;
    public ByteBuffer data;
    public long timeUs;
    public final int replacementMode;
    public final int paddingSize;

    public BaseState(int replacementMode, int paddingSize) {
        this.replacementMode = replacementMode;
        this.paddingSize = paddingSize;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void addFlag(int flag) {
        flags |= flag;
    }

    public final boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    public void clear() {
        flags = 0;
        if (data != null) {
            data.clear();
        }
    }

    public final void flip() {
        if (data != null) {
            data.flip();
        }
    }

    /** Makes room for length more bytes after the data's position, keeping what it holds. */
    public final void ensureCapacity(int length) {
        int needed = length + paddingSize;
        if (data == null) {
            data = allocate(needed);
            return;
        }
        int position = data.position();
        if (data.capacity() >= position + needed) {
            return;
        }
        ByteBuffer grown = allocate(position + needed);
        grown.order(data.order());
        data.flip();
        grown.put(data);
        data = grown;
    }

    private ByteBuffer allocate(int size) {
        if (replacementMode == 1) {
            return ByteBuffer.allocate(size);
        }
        if (replacementMode == 2) {
            return ByteBuffer.allocateDirect(size);
        }
        int current = data == null ? 0 : data.capacity();
        throw new IllegalStateException("Buffer too small (" + current + " < " + size + ")");
    }
}

package unnamed;

/**
 * The player's allocator of media buffers, given to its load control and sources. The player is a
 * stand-in that loads nothing, so no buffer is ever taken from it.
 */
public final class BufferAllocator {
}

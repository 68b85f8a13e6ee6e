/*
 * Holds the player's buffering settings as given, with each time limit paired for remote and for
 * local media. A single helper builds an "X cannot be less than Y" check, which can be applied to
 * any two limits.
 */
package unnamed;

import java.util.Map;

/**
 * The player's buffering limits, in ms, for remote and local media, and the target buffer size
 * per player name. The stand-in player loads nothing, so they are only kept.
 */
public final class BufferConfig {
    public final BufferAllocator allocator;
    public final int minBufferMs;
    public final int minBufferForLocalMs;
    public final int maxBufferMs;
    public final int maxBufferForLocalMs;
    public final int bufferForPlaybackMs;
    public final int bufferForPlaybackForLocalMs;
    public final int bufferForPlaybackAfterRebufferMs;
    public final int bufferForPlaybackAfterRebufferForLocalMs;
    public final boolean prioritizeTimeOverSizeThresholds;
    /**
     * Keyed by player name, as the class comment describes; the map is kept as passed, not copied.
     */
    public final Map targetBufferBytes;

    public BufferConfig(BufferAllocator allocator, int minBufferMs, int minBufferForLocalMs, int maxBufferMs,
            int maxBufferForLocalMs, int bufferForPlaybackMs, int bufferForPlaybackForLocalMs,
            int bufferForPlaybackAfterRebufferMs, int bufferForPlaybackAfterRebufferForLocalMs,
            boolean prioritizeTimeOverSizeThresholds, Map targetBufferBytes) {
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.minBufferForLocalMs = minBufferForLocalMs;
        this.maxBufferMs = maxBufferMs;
        this.maxBufferForLocalMs = maxBufferForLocalMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackForLocalMs = bufferForPlaybackForLocalMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
        this.bufferForPlaybackAfterRebufferForLocalMs = bufferForPlaybackAfterRebufferForLocalMs;
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
        this.targetBufferBytes = targetBufferBytes;
    }

    /**
     * This passes the message and the result of value >= otherValue to Checks.checkArgument. For
     * example, ("maxBufferMs", 1000, "minBufferMs", 2000) gives false with the message
     * "maxBufferMs cannot be less than minBufferMs".
     */
    public static void assertGreaterOrEqual(String name, int value, String otherName, int otherValue) {
        Checks.checkArgument(name + " cannot be less than " + otherName, value >= otherValue);
    }
}

package unnamed;

/**
 * Adds nothing of its own; all behaviour comes from UnseekableSeekMap.
 */
public final class EmptySeekMap extends UnseekableSeekMap {}

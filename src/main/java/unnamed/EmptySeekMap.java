package unnamed;

/**
 * Adds nothing of its own; all behaviour comes from SeekMapBase.
 */
public final class EmptySeekMap extends SeekMapBase {}

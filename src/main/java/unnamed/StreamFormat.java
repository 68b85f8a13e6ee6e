package unnamed;

/**
 * The container format of a stream.
 */
public enum StreamFormat {
    MPEG_4
}

package unnamed;

/**
 * Support request refused with the server's message in tag (null when it sent none).
 */
public final class TaggedState {
    public final String tag;

    public TaggedState(String tag) {
        this.tag = tag;
    }

}

package unnamed;

/**
 * Carries a fixed tag string. It has no behaviour beyond its base class.
 */
public final class TaggedState extends MediaParsingUtils {
    public final String tag;

    public TaggedState(String tag) {
        this.tag = tag;
    }

}

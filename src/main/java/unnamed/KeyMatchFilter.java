package unnamed;

/**
 * Matches nodes whose attribute, named by the normalized key, contains a match for the pattern
 * anywhere in its value.
 */
public final class KeyMatchFilter extends NodeMatcher {
    public final RegexPattern matcher;
    public final String key;

    public KeyMatchFilter(String key, RegexPattern matcher) {
        this.key = PlayerUtils.normalizeText(key);
        this.matcher = matcher;
    }

    @Override
    public final boolean matches(MarkupNode root, MarkupNode node) {
        String key = this.key;
        // A node without the attribute never matches. find() accepts a match anywhere in the
        // value.
        return node.hasAttribute(key) && this.matcher.match(node.attribute(key)).find();
    }

    @Override
    public final int getWeight() {
        return 8;
    }

    @Override
    public final String toString() {
        String pattern = this.matcher.toString();
        // Builds a form such as [key~=pattern].
        return TextJoiner.join("[", this.key, "~=", pattern, "]");
    }
}

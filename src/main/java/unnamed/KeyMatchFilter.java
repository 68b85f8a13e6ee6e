/*
 * Matches a node that carries the stored attribute when the pattern occurs anywhere in that
 * attribute's value. The key is normalized once, at construction, and the filter reports a fixed
 * cost of 8.
 */
package unnamed;

import java.util.regex.Pattern;

public final class KeyMatchFilter extends Policy {
    public final Pattern matcher;
    public final String key;

    public KeyMatchFilter(String key, Pattern matcher) {
        this.key = PlayerUtils.normalizeText(key);
        this.matcher = matcher;
    }

    @Override
    public final boolean matches(Key3 root, Key3 node) {
        String key = this.key;
        // find accepts a partial match, so pattern "pdf" matches the value "a.pdf"; a node without
        // the attribute fails before the pattern runs.
        return node.hasAttribute(key) && this.matcher.matcher(node.attribute(key)).find();
    }

    @Override
    public final int cost() {
        return 8;
    }

    @Override
    public final String toString() {
        String pattern = this.matcher.toString();
        return Strings.concat("[", this.key, "~=", pattern, "]");
    }
}

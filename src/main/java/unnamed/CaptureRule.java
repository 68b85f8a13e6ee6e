/*
 * An immutable holder for a named rule with a priority, a URL and a set of tags. It has no
 * behavior.
 */
package unnamed;

import java.util.Set;

public final class CaptureRule {
    public final int priority;
    public final String name;
    public final String url;
    public final Set tags;

    /**
     * The parameter order (name before priority) differs from the field order.
     */
    public CaptureRule(String name, int priority, String url, Set tags) {
        this.priority = priority;
        this.name = name;
        this.url = url;
        this.tags = tags;
    }

}

package unnamed;

/**
 * A selector evaluator: tests a node of the tree that a query runs from (root). Elements go to
 * matches; leaf nodes (text) only to evaluators that want them (isEnabled).
 */
public abstract class Policy {
    public abstract boolean matches(Key3 root, Key3 element);

    public boolean matchesLeaf(Key3 root, Cursor2 leaf) {
        return false;
    }

    /** Tests any node: an element through matches, a leaf through matchesLeaf. */
    public final boolean test(Key3 root, Cursor2 node) {
        return node instanceof Key3 ? matches(root, (Key3) node) : matchesLeaf(root, node);
    }

    /** Whether leaf nodes are tested too. */
    public boolean isEnabled() {
        return false;
    }

    /** Relative cost of a test; cheaper evaluators run first. */
    public int cost() {
        return 5;
    }

    /** Drops what was remembered during one query. */
    public void reset() {
    }
}

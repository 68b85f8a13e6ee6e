package unnamed;

/** A node of a parsed HTML tree: its parent element and its place among the parent's children. */
public abstract class Cursor2 {
    public Key3 parentNode;
    public int siblingIndex;

    /** Leaf nodes have no children. */
    public int childNodeSize() {
        return 0;
    }

    public Cursor2 childNode(int index) {
        throw new IndexOutOfBoundsException("No child " + index);
    }

    /** The text a reader sees: whitespace runs as one space, blocks apart, trimmed. */
    public final String getText() {
        StringBuilder accum = new StringBuilder();
        new MediaLibrary(accum).walk(this);
        return accum.toString().trim();
    }

    public final Cursor2 nextSibling() {
        if (parentNode == null) {
            return null;
        }
        int next = siblingIndex + 1;
        return next < parentNode.childNodes.size() ? parentNode.childNode(next) : null;
    }

    /** Takes the node out of its parent; the later siblings move up one place. */
    public final void remove() {
        Key3 parent = parentNode;
        if (parent == null) {
            return;
        }
        parent.childNodes.remove(siblingIndex);
        for (int i = siblingIndex; i < parent.childNodes.size(); i++) {
            parent.childNode(i).siblingIndex = i;
        }
        parentNode = null;
    }
}

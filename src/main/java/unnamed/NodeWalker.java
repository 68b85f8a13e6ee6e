/*
 * Walks a node's subtree depth first, calling visit when it enters a node and leave after the
 * node's children, with depth 0 for the starting node. The walk never goes past the starting
 * node's original next sibling. visit may remove or replace the current node, and the walk then
 * resumes from whatever occupies the node's former index under its old parent.
 */
package unnamed;

public interface NodeWalker {
    /**
     * Leaving a node does nothing by default, so an implementer only has to supply visit.
     */
    default void leave(Cursor2 cursor, int i) {
    }

    void visit(Cursor2 cursor, int i);

    // state 0: visit the node, 1: descend into its children, 2: leave it after returning from its children
    default void walk(Cursor2 root) {
        boolean z;
        AppUtilsKt.checkNotNull(root);
        // Captured before any visit, so edits to the tree cannot stretch the walk past the root's
        // original next sibling.
        Cursor2 end = root.nextSibling();
        int state = 0;
        int depth = 0;
        while (true) {
            Cursor2 cursor = null;
            if (state != 0) {
                // State 1 descends to the first child one level deeper; a node with no children,
                // or one in state 2, is left instead.
                if (state == 1 && root.childNodeSize() > 0) {
                    root = root.childNode(0);
                    depth++;
                } else {
                    leave(root, depth);
                    Cursor2 next = root.nextSibling();
                    // At depth 0 the next sibling would lie outside the subtree, so reaching it,
                    // or null, ends the walk.
                    if (depth == 0) {
                        if (next != null && next != end) {
                            root = next;
                        } else {
                            return;
                        }
                    } else if (next != null) {
                        root = next;
                    } else {
                        // After the last child, the parent is revisited in state 2 so it is left
                        // without descending into it again.
                        root = root.parentNode;
                        depth--;
                        state = 2;
                        continue;
                    }
                }
                state = 0;
            } else {
                Key3 container2 = root.parentNode;
                Cursor2 next2 = root.nextSibling();
                // The parent and index are recorded before visit, because visit may detach the
                // node.
                int idx = container2 != null ? root.siblingIndex : 0;
                visit(root, depth);
                // The visitor removed or replaced the node: continue from what now sits at its index.
                if (container2 != null && root.parentNode != container2) {
                    if (idx < container2.childNodes.size()) {
                        cursor = container2.childNode(idx);
                    }
                    root = cursor;
                    // Example: visit removes the child at index 1 of 3; index 1 now holds the old
                    // next sibling, which equals next2, so the walk visits next2. A replacement
                    // node differs from next2 and is descended into without being visited.
                    if (cursor == null || cursor == (depth == 0 ? end : next2)) {
                        if (depth == 0) {
                            return;
                        }
                        if (next2 != null) {
                            z = next2.parentNode == container2;
                        } else {
                            z = false;
                        }
                        // If next2 has also left the container, the walk climbs to the container
                        // in state 2.
                        if (!z) {
                            root = container2;
                            depth--;
                            state = 2;
                        } else {
                            root = next2;
                            state = 0;
                        }
                        continue;
                    }
                }
                state = 1;
            }
        }
    }
}

/*
 * A compound policy that matches a node against a chain of child policies. The last child is
 * checked against the starting node and each earlier child against the next ancestor up. Its cost
 * starts at 2 plus the first child's cost, reset cascades to every child, and toString joins the
 * children with " > ".
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeStep extends CachingFilter {
    public final ArrayList children;
    public int totalSize;

    public CompositeStep(Policy policy) {
        super(policy);
        ArrayList arrayList = new ArrayList();
        this.children = arrayList;
        this.totalSize = 2;
        arrayList.add(policy);
        this.totalSize = policy.cost() + this.totalSize;
    }

    @Override 
    public final boolean evaluate(Key3 node, Cursor2 oldNode) {
        // A node passed as both arguments never matches.
        if (oldNode == node) {
            return false;
        }
        ArrayList arrayList = this.children;
        // Each child must match successive ancestors, starting from the last child
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            // Example: with children [A, B], B is tested on oldNode and A on its parent; running
            // out of ancestors before A is reached fails the match.
            if (oldNode == null || !((Policy) arrayList.get(size)).test(node, oldNode)) {
                return false;
            }
            oldNode = oldNode.parentNode;
        }
        return true;
    }

    @Override 
    public final void reset() {
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ((Policy) it.next()).reset();
        }
        // Children are reset before the base class's own reset.
        super.reset();
    }

    @Override // unnamed.CachingFilter, unnamed.Policy
    public final int cost() {
        return this.totalSize;
    }

    public final String toString() {
        return TextUtils.join(" > ", this.children);
    }
}

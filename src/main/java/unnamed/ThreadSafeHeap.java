/*
 * Binary min-heap of z50 nodes stored in an array. Each node records its own slot in field i, so
 * it can be removed from the middle. Size lives in a volatile int reached through an
 * AtomicIntegerFieldUpdater. Adding appends the node and sifts it up with c. Removing by index
 * swaps the last node into that slot and sifts it up or down. Method d swaps two slots and keeps
 * both recorded indices in step.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ThreadSafeHeap {
    /**
     * Slot array: null until the first add, then grown by doubling. Slots at or beyond size are
     * null.
     */
    public z50[] a;
    private volatile int _size$volatile;
    public static final AtomicIntegerFieldUpdater b = AtomicIntegerFieldUpdater.newUpdater(ThreadSafeHeap.class, "_size$volatile");

    public final void a(z50 node) {
        // Links the node to this heap. The a60 cast requires this heap to be an a60 instance.
        node.d((a60) this);
        z50[] nodes = this.a;
        AtomicIntegerFieldUpdater sizeUpdater = b;
        if (nodes == null) {
            nodes = new z50[4];
            this.a = nodes;
        } else if (sizeUpdater.get(this) >= nodes.length) {
            Object[] copyOf = Arrays.copyOf(nodes, sizeUpdater.get(this) * 2);
            PlayerUtils.requireNotNullNamed(copyOf, "copyOf(...)");
            nodes = (z50[]) copyOf;
            this.a = nodes;
        }
        int index = sizeUpdater.get(this);
        sizeUpdater.set(this, index + 1);
        nodes[index] = node;
        // The node's i must always equal its slot, so later removal by index finds it.
        node.i = index;
        c(index);
    }

    public final z50 b(int index) {
        z50[] nodes = this.a;
        PlayerUtils.checkNotNull(nodes);
        AtomicIntegerFieldUpdater sizeUpdater = b;
        // Size drops first, so size now indexes the last occupied slot.
        sizeUpdater.set(this, sizeUpdater.get(this) - 1);
        // Removing the last slot needs no reordering.
        if (index < sizeUpdater.get(this)) {
            // Moves the last node into the freed slot.
            d(index, sizeUpdater.get(this));
            // The parent of slot k is (k-1)/2. For example, slot 5 has parent 2.
            int parent = (index - 1) / 2;
            boolean movedUp = false;
            if (index > 0) {
                z50 node = nodes[index];
                PlayerUtils.checkNotNull(node);
                z50 parentNode = nodes[parent];
                PlayerUtils.checkNotNull(parentNode);
                if (node.compareTo(parentNode) < 0) {
                    // A node smaller than its parent can only move up, so the sift-down below is
                    // skipped.
                    d(index, parent);
                    c(parent);
                    movedUp = true;
                }
            }
            if (!movedUp) {
                // Sift the moved node down until both children are not smaller.
                while (true) {
                    // The children of slot k are 2k+1 and 2k+2.
                    int child = (index * 2) + 1;
                    if (child < sizeUpdater.get(this)) {
                        z50[] current = this.a;
                        PlayerUtils.checkNotNull(current);
                        int rightChild = child + 1;
                        if (rightChild < sizeUpdater.get(this)) {
                            z50 rightNode = current[rightChild];
                            PlayerUtils.checkNotNull(rightNode);
                            z50 leftNode = current[child];
                            PlayerUtils.checkNotNull(leftNode);
                            // Chooses the smaller child, so the swapped-up node keeps order with
                            // its sibling.
                            if (rightNode.compareTo(leftNode) < 0) {
                                child = rightChild;
                            }
                        }
                        z50 node = current[index];
                        PlayerUtils.checkNotNull(node);
                        z50 childNode = current[child];
                        PlayerUtils.checkNotNull(childNode);
                        if (node.compareTo(childNode) <= 0) {
                            break;
                        }
                        d(index, child);
                        index = child;
                    } else {
                        break;
                    }
                }
            }
        }
        // After the swap the removed node sits in the old last slot.
        z50 removed = nodes[sizeUpdater.get(this)];
        PlayerUtils.checkNotNull(removed);
        removed.d(null);
        // -1 marks the node as not in any heap.
        removed.i = -1;
        // Clearing the slot keeps the array from holding the node.
        nodes[sizeUpdater.get(this)] = null;
        return removed;
    }

    /**
     * Sift-up stops once the parent is not greater, so nodes that compare equal are never swapped.
     */
    public final void c(int index) {
        while (index > 0) {
            z50[] nodes = this.a;
            PlayerUtils.checkNotNull(nodes);
            int parent = (index - 1) / 2;
            Comparable comparable = nodes[parent];
            PlayerUtils.checkNotNull(comparable);
            z50 node = nodes[index];
            PlayerUtils.checkNotNull(node);
            if (comparable.compareTo(node) <= 0) {
                return;
            }
            d(index, parent);
            index = parent;
        }
    }

    /**
     * Swaps two slots and updates both nodes' i, so the slot indices stay correct.
     */
    public final void d(int first, int second) {
        z50[] nodes = this.a;
        PlayerUtils.checkNotNull(nodes);
        z50 secondNode = nodes[second];
        PlayerUtils.checkNotNull(secondNode);
        z50 firstNode = nodes[first];
        PlayerUtils.checkNotNull(firstNode);
        nodes[first] = secondNode;
        nodes[second] = firstNode;
        secondNode.i = first;
        firstNode.i = second;
    }
}

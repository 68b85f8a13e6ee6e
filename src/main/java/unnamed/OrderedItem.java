/*
 * Pairs a Payload with an int priority and sorts items by ascending priority, so lower numbers
 * come first and equal priorities compare as 0.
 */
package unnamed;

public final class OrderedItem implements Comparable {
    public final int priority;
    public final Payload payload;

    public OrderedItem(int priority, Payload payload) {
        this.priority = priority;
        this.payload = payload;
    }

    @Override
    public final int compareTo(Object obj) {
        OrderedItem other = (OrderedItem) obj;
        return Integer.compare(this.priority, other.priority);
    }
}

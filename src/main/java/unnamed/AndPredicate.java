/*
 * Combines a list of predicates into one that holds only when every element holds, checking them
 * in list order and stopping at the first that fails. Equality and hash code follow the list, and
 * toString lists the elements in order.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public final class AndPredicate implements Predicate, Serializable {
    /**
     * Stored as passed in, not copied; each element is cast to Predicate when applied.
     */
    public final List predicates;

    public AndPredicate(List predicates) {
        this.predicates = predicates;
    }

    @Override
    public final boolean apply(Object t) {
        int i = 0;
        while (true) {
            List list = this.predicates;
            // An empty list reaches this at once and returns true.
            if (i >= list.size()) {
                return true;
            }
            // A false from any predicate returns false immediately, so later predicates are never
            // called.
            if (!((Predicate) list.get(i)).apply(t)) {
                return false;
            }
            i++;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof AndPredicate) {
            AndPredicate that = (AndPredicate) o;
            return this.predicates.equals(that.predicates);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.predicates.hashCode() + 306654252;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Predicates.and(");
        boolean first = true;
        // Commas separate elements with no spaces, e.g. elements a and b give Predicates.and(a,b).
        for (Object obj : this.predicates) {
            if (!first) {
                sb.append(',');
            }
            sb.append(obj);
            first = false;
        }
        sb.append(')');
        return sb.toString();
    }
}

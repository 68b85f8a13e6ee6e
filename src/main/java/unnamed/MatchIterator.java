/*
 * Takes the sequence's iterator once, in the constructor, and forwards hasNext and next to it
 * unchanged.
 */
package unnamed;

import java.util.Iterator;

/** Iterates the matches of a MatchSequence. */
public final class MatchIterator implements Iterator {
    public final Iterator matches;

    public MatchIterator(Sequence sequence) {
        this.matches = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return matches.hasNext();
    }

    @Override
    public Object next() {
        return matches.next();
    }
}

/*
 * Each call to iterator returns the JDK's empty iterator, so any loop over INSTANCE runs zero
 * times.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;

/** The shared sequence with no values. */
public final class EmptyItemSequence implements Sequence {
    public static final EmptyItemSequence INSTANCE = new EmptyItemSequence();

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }
}

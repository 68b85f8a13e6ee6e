package unnamed;

import java.util.Iterator;

/** A lazily evaluated series of values, iterated afresh each time. */
public interface Sequence {
    Iterator iterator();
}

package unnamed;

import java.util.AbstractCollection;
import java.util.Set;

/** A bag that lists its distinct elements. */
public abstract class IndexedBag extends AbstractCollection implements Bag {
    public abstract Set elementSet();
}

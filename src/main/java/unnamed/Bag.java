package unnamed;

import java.util.Collection;

/** A collection that counts how often it holds each element. */
public interface Bag extends Collection {
}

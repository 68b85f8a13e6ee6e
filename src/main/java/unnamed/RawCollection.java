/*
 * Declares an interface that adds no members to the raw Collection type.
 */
package unnamed;

import java.util.Collection;

public interface RawCollection extends Collection {
}

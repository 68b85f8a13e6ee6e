/*
 * Declares a one-method callback that turns a raw List into a result object.
 */
package unnamed;

import java.util.List;

public interface ListConverter {
    Object convert(List list);
}

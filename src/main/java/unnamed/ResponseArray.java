package unnamed;

import java.util.ArrayList;

/** A JSON array as read from a service's API. */
public final class ResponseArray extends ArrayList<Object> {
}

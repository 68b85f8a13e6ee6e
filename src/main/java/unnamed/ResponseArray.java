package unnamed;

import java.util.ArrayList;
import java.util.stream.Stream;

/** A JSON array as read from a service's API. */
public final class ResponseArray extends ArrayList<Object> {
    /** The entries that are objects, in order. */
    public Stream<PlayerResponse> items() {
        return stream().filter(PlayerResponse.class::isInstance).map(PlayerResponse.class::cast);
    }
}

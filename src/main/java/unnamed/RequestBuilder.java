/*
 * Pairs a SessionState with a list of integer indices into it, rejecting any index outside 0 to
 * length-1 at construction and keeping an ImageLoader copy of the list. Equality and hashing use
 * both fields.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class RequestBuilder {
    public static final String indexKey0;
    public static final String indexKey1;
    public final SessionState trackGroup;
    public final ImageLoader indices;

    static {
        String value = Util.DEVICE_INFO;
        // Base-36 renderings of 0 and 1, which are the strings "0" and "1".
        indexKey0 = Integer.toString(0, 36);
        indexKey1 = Integer.toString(1, 36);
    }

    public RequestBuilder(SessionState sessionState, List list) {
        // Checking min and max bounds every element: with length 3, the list [0, 2, 3] has max 3
        // >= 3 and throws, while an empty list always passes.
        if (!list.isEmpty() && (((Integer) Collections.min(list)).intValue() < 0 || ((Integer) Collections.max(list)).intValue() >= sessionState.length)) {
            throw new IndexOutOfBoundsException();
        }
        this.trackGroup = sessionState;
        this.indices = ImageLoader.copyOf(list);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class rather than instanceof, so only RequestBuilder instances
        // can be equal.
        if (obj == null || RequestBuilder.class != obj.getClass()) {
            return false;
        }
        RequestBuilder request = (RequestBuilder) obj;
        return this.trackGroup.equals(request.trackGroup) && this.indices.equals(request.indices);
    }

    @Override
    public final int hashCode() {
        return this.indices.hashCode() + (this.trackGroup.hashCode() * 31);
    }
}

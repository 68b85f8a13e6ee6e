/*
 * A value made of a URI and an optional iv string, with equality, hashing and printing over both.
 */
package unnamed;

import java.net.URI;

public final class SegmentKey {

    public SegmentKey(URI uri, String str) {
        this.uri = uri;
        this.iv = str;
    }

    public final URI uri;
    public final String iv;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SegmentKey)) {
            return false;
        }
        SegmentKey uri = (SegmentKey) other;
        return PlayerUtils.equalsNullable(this.uri, uri.uri) && PlayerUtils.equalsNullable(this.iv, uri.iv);
    }

    @Override
    public final int hashCode() {
        // Multiplies the URI's hash by 31 and adds the iv's hash, or 0 when iv is null. `uri`
        // itself is assumed non-null here.
        int iHashCode = this.uri.hashCode() * 31;
        String str = this.iv;
        return iHashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        // Prints with the shorter "Key(" prefix rather than the class name.
        return "Key(uri=" + this.uri + ", iv=" + this.iv + ")";
    }
}

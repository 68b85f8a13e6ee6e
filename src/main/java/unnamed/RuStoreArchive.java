/*
 * Value type pairing a URI with a size; equality and hash code use both fields.
 */
package unnamed;

import java.net.URI;

public final class RuStoreArchive {
    public final URI url;
    public final long size;

    public RuStoreArchive(URI url, long size) {
        this.url = url;
        this.size = size;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RuStoreArchive)) {
            return false;
        }
        RuStoreArchive other = (RuStoreArchive) o;
        if (!PlayerUtils.equalsNullable(this.url, other.url)) return false;
        if (this.size != other.size) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Hash is url hash times 31 plus the size's hash, e.g. url hash 2 and size 5 give 67.
        // url.hashCode is called directly, so url must be non-null here.
        int result = this.url.hashCode();
        return Long.hashCode(this.size) + (result * 31);
    }

    @Override
    public final String toString() {
        return "RuStoreArchive(url=" + this.url + ", size=" + this.size + ")";
    }
}

/*
 * Value type wrapping one url string; two instances are equal when their urls are equal.
 */
package unnamed;

public final class Site2 {
    public final String url;

    public Site2(String url) {
        this.url = url;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Site2)) {
            return false;
        }
        Site2 other = (Site2) o;
        if (!PlayerUtils.equalsNullable(this.url, other.url)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on url directly, so url must be non-null here even though equals goes
        // through equalsNullable.
        return this.url.hashCode();
    }

    @Override
    public final String toString() {
        return Strings.concat("Site(url=", this.url, ")");
    }
}

/*
 * Immutable value for one video format: a URL, an optional height, an optional duration in seconds
 * and a lookup flag. Equality checks url, height and duration through PlayerUtils.equalsNullable
 * and then the flag, and hashCode and toString use the same four fields.
 */
package unnamed;

public final class DeclaredVideoFormat {
    public final String url;
    public final Integer height;
    public final Long durationSeconds;
    public final boolean isLookup;

    public DeclaredVideoFormat(
            String url, Integer height, Long durationSeconds, boolean isLookup) {
        this.url = url;
        this.height = height;
        this.durationSeconds = durationSeconds;
        this.isLookup = isLookup;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeclaredVideoFormat)) {
            return false;
        }
        DeclaredVideoFormat that = (DeclaredVideoFormat) obj;
        if (!PlayerUtils.equalsNullable(this.url, that.url)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.height, that.height)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.durationSeconds, that.durationSeconds)) {
            return false;
        }
        return this.isLookup == that.isLookup;
    }

    @Override
    public final int hashCode() {
        // Builds ((url*31 + height)*31 + duration)*31 + flag hash, with 0 for a null height or
        // duration, so a null height and a height of 0 hash alike. The url is dereferenced
        // directly, so hashing needs a non-null url.
        return Boolean.hashCode(this.isLookup) + ((((this.url.hashCode() * 31)
                + (this.height == null ? 0 : this.height.hashCode())) * 31
                + (this.durationSeconds != null ? this.durationSeconds.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "DeclaredVideoFormat(url=" + this.url
                + ", height=" + this.height + ", durationSeconds=" + this.durationSeconds
                + ", isLookup=" + this.isLookup + ')';
    }
}

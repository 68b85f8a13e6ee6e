/*
 * Immutable value for one browser tab: a numeric id plus a url and a title, both required to be
 * non-null, with comparison, hashing and printing built from all three fields.
 */
package unnamed;

public final class BrowserTab {
    public final long id;
    public final String url;
    public final String title;
    
    public BrowserTab(final long id, final String url, final String title) {
        // Rejecting a null url and title here is what lets hashCode call title.hashCode() without
        // a null check.
        PlayerUtils.requireNotNullParameter(url, "url");
        PlayerUtils.requireNotNullParameter(title, "title");
        this.id = id;
        this.url = url;
        this.title = title;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BrowserTab)) {
            return false;
        }
        final BrowserTab other = (BrowserTab) o;
        if (this.id != other.id) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.url, other.url)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.title, other.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The id's hash is scaled by 31 and mixed with the url; the title's hash is then added
        // unscaled.
        final int hash = Strings.mixHash(Long.hashCode(this.id) * 31, 31, this.url);
        return this.title.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "BrowserTab(id=" + this.id + ", url=" + this.url + ", title=" + this.title + ")";
    }}

/*
 * Wrapper around one VideoSite whose equality compares the wrapped sites by reference.
 */
package unnamed;

public final class Site {

    public final VideoSite site;

    public Site(VideoSite videoSite) {
        super();
        this.site = videoSite;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Site)) return false;
        Site that = (Site)other;
        return this.site == that.site;
    }

    public final int hashCode() {
        // The hash comes from the wrapped site, so a null site makes hashCode throw
        // NullPointerException.
        return this.site.hashCode();
    }

    public final String toString() {
        return "Site(site=" + this.site + ")";
    }
}

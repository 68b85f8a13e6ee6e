/*
 * A value holding a required URL, an optional title and an optional duration in seconds. Equality,
 * hashing and the text form all use all three fields.
 */
package unnamed;

/** Single video entry of a playlist. */
public final class PlaylistVideo {
    public final String url;
    public final String title;
    public final Long durationSeconds;

    public PlaylistVideo(String url, String title, Long durationSeconds) {
      // Only url must be non-null; title and durationSeconds may be null, and equals compares them
      // null-safely.
      PlayerUtils.requireNotNullParameter(url, "url");
      this.url=url;
        this.title = title;
      this.durationSeconds=durationSeconds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlaylistVideo)) return false;
        var o = (PlaylistVideo) other;
        if (!PlayerUtils.equalsNullable(url, o.url)) return false;
        if (!PlayerUtils.equalsNullable(title, o.title)) return false;
        if (!PlayerUtils.equalsNullable(durationSeconds, o.durationSeconds)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int i = url.hashCode();
        // The url hash times 31 is combined with title through Strings.combineHash. The duration's
        // hash, or 0 when it is null, is then added.
        int hash2 = Strings.combineHash(i * 31, 31, title);
        Long l = this.durationSeconds;
        return hash2 + (l != null ? l.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // String.valueOf prints "null" for a missing duration.
        return "PlaylistVideo(url=" + url + ", title=" + title + ", durationSeconds=" + String.valueOf(durationSeconds) + ')';
    }
}

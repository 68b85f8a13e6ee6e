/*
 * Immutable value pairing a non-null location and title with a privateMedia flag; two entries are
 * equal only when all three fields match.
 */
package unnamed;

public final class MediaEntry {
    public final String location;
    public final String title;

    public final boolean privateMedia;

    public MediaEntry(String location, String title, boolean privateMedia) {
        PlayerUtils.requireNotNullParameter(location, "location");
        PlayerUtils.requireNotNullParameter(title, "title");
        this.location = location;
        this.title = title;
        this.privateMedia = privateMedia;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MediaEntry)) {
            return false;
        }
        MediaEntry mediaentry = (MediaEntry) other;
        if (!PlayerUtils.equalsNullable(location, mediaentry.location)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(title, mediaentry.title)) {
            return false;
        }
        return privateMedia == mediaentry.privateMedia;
    }

    public final int hashCode() {
        // all three fields feed the hash, keeping it consistent with equals
        return Boolean.hashCode(privateMedia) + Strings.combineHash(location.hashCode() * 31, 31, title);
    }

    public final String toString() {
        return StringFormat.concat("Entry(location=", location, ", title=", title, ", privateMedia=").append(privateMedia).append(")").toString();
    }
}

/*
 * Immutable value describing one audio entry by uri, group, name, language and default flag, with
 * equality, hashing and text all built from those five fields.
 */
package unnamed;

import java.net.URI;

public final class Audio {
    public final URI uri;
    
    public final String group;
    
    public final String name;
    
    public final String language;
    
    
    public final boolean isDefault;
    
    public Audio(final URI uri, final String group, final String name, final String language, final boolean isDefault) {
        // Group is the only argument rejected when null; uri, name and language may be null.
        PlayerUtils.requireNotNullParameter(group, "group");
        this.uri = uri;
        this.group = group;
        this.name = name;
        this.language = language;
        this.isDefault = isDefault;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Audio)) {
            return false;
        }
        final Audio other = (Audio) o;
        // Fields are compared in declaration order and the first mismatch returns false; the
        // nullable comparison lets two null uris, names or languages match.
        if (!PlayerUtils.equalsNullable(this.uri, other.uri)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.group, other.group)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.name, other.name)) {
            return false;
        }
        if (!PlayerUtils.equalsNullable(this.language, other.language)) {
            return false;
        }
        return this.isDefault == other.isDefault;
    }

    @Override
    public final int hashCode() {
        // A null uri hashes as 0, so any Audio can be hashed. Uri and language are
        // null-checked here.
        final int hash = Strings.mixHash(Strings.mixHash((this.uri == null ? 0 : this.uri.hashCode()) * 31, 31, this.group), 31, this.name);
        final String language = this.language;
        final int result = (hash + (language == null ? 0 : language.hashCode())) * 31;
        // The default flag is added last, after the other fields have been folded in with a
        // multiplier of 31, so two Audio objects that are equal under equals get the same hash.
        return Boolean.hashCode(this.isDefault) + result;
    }

    @Override
    public final String toString() {
        return "Audio(uri=" + this.uri + ", group=" + this.group + ", name=" + this.name + ", language="
                + this.language + ", isDefault=" + this.isDefault + ")";
    }}

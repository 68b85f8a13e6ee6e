/*
 * Value type for a domain entry with a description and a key, always created with the same fixed
 * label passed to its superclass. equals and hashCode both use exactly the three fields, so equal
 * instances hash alike, while toString shows the label, domain and description but omits the key.
 */
package unnamed;

import java.util.Objects;

public final class DomainDescriptor extends LabeledItem {
    public final String domain;
    public final String description;
    public final String key;

    public DomainDescriptor(String domain, String description, String key) {
        super("----");
        this.domain = domain;
        this.description = description;
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so only another DomainDescriptor can be equal; label is not
        // compared, being the same fixed value for each instance.
        if (o == null || DomainDescriptor.class != o.getClass()) {
            return false;
        } else {
            DomainDescriptor x = (DomainDescriptor) o;
            return Objects.equals(this.description, x.description) &&
                    Objects.equals(this.domain, x.domain) &&
                    Objects.equals(this.key, x.key);
        }
    }

    @Override
    public final int hashCode() {
        // Null fields add 0, matching equals, which treats two nulls as equal.
        int result = 17;
        result = 31 * result + (domain != null ? domain.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return this.label + ": domain=" + this.domain + ", description=" + this.description;
    }
}

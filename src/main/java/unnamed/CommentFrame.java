/*
 * Value object for a frame labelled "COMM" that holds language, description and text strings, any
 * of which may be null. It gives equality, hashing and a readable string over those three fields.
 */
package unnamed;

import java.util.Objects;

public final class CommentFrame extends LabeledItem {
    public final String language;
    public final String description;
    public final String text;

    public CommentFrame(String language, String description, String text) {
        // The label goes to the parent and is printed as the prefix in toString.
        super("COMM");
        this.language = language;
        this.description = description;
        this.text = text;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || CommentFrame.class != obj.getClass()) {
            return false;
        }
        CommentFrame other = (CommentFrame) obj;
        return Objects.equals(this.description, other.description)
                && Objects.equals(this.language, other.language)
                && Objects.equals(this.text, other.text);
    }

    public final int hashCode() {
        String str = this.language;
        // The hash is seeded with 17 (527 = 17 * 31) and multiplies by 31 per field; a null field
        // adds 0, matching the null-tolerant Objects.equals in equals.
        int hashCode = (527 + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.description;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.text;
        return hashCode2 + (str3 != null ? str3.hashCode() : 0);
    }

    public final String toString() {
        return this.label + ": language=" + this.language + ", description=" + this.description + ", text=" + this.text;
    }
}

/*
 * Holds a GEOB item's MIME type, filename, description and raw bytes under the label given to the
 * parent, with value-based equality and hashing.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class GeobFrame extends LabeledItem {

    public final String mimeType;
    public final String filename;
    public final String description;
    public final byte[] data;

    public GeobFrame(String mimeType, String filename, String description, byte[] data) {
        super("GEOB");
        this.mimeType = mimeType;
        this.filename = filename;
        this.description = description;
        this.data = data;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires exactly the same class, so a subclass instance never equals a GeobFrame. Data
        // is compared by content, so two separate arrays with the same bytes are equal.
        if (o != null && GeobFrame.class == o.getClass()) {
            GeobFrame that = (GeobFrame) o;
            return Objects.equals(this.mimeType, that.mimeType)
                    && Objects.equals(this.filename, that.filename)
                    && Objects.equals(this.description, that.description)
                    && Arrays.equals(this.data, that.data);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Uses the same four fields as equals, with null strings adding 0 and the array hashed by
        // content, so equal frames get equal hashes.
        int result = 17;
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + (filename != null ? filename.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(data);
        return result;
    }

    @Override
    public final String toString() {
        // The byte data is left out of the text.
        return label + ": mimeType=" + mimeType + ", filename=" + filename + ", description=" + description;
    }
}

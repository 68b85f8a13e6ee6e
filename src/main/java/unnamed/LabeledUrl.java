/*
 * Value object pairing a label with a second label and a URL; equality and hash cover all three
 * fields, while toString shows only label and url.
 */
package unnamed;

import java.util.Objects;

public final class LabeledUrl extends LabeledItem {
    public final String label2;
    public final String url;

    public LabeledUrl(String label, String label2, String url) {
        super(label);
        this.label2 = label2;
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && LabeledUrl.class == obj.getClass()) {
                LabeledUrl labeled_url = (LabeledUrl) obj;
                // label is compared with equals, so it must be non-null; the other two fields may
                // be null.
                if (this.label.equals(labeled_url.label) && Objects.equals(this.label2, labeled_url.label2)
                        && Objects.equals(this.url, labeled_url.url)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Strings.hashCombine(527, 31, this.label);
        // label2 and url count as 0 when null; the running value is multiplied by 31 before url is
        // added.
        result = (result + (this.label2 != null ? this.label2.hashCode() : 0)) * 31;
        return result + (this.url != null ? this.url.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return this.label + ": url=" + this.url;
    }
}

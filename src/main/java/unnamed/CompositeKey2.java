/*
 * Value key built from the four parts of an ApkDownloader that compares and hashes all four; the
 * first and third parts must be non-null, while the second and fourth may be null.
 */
package unnamed;

import java.util.Objects;

public final class CompositeKey2 {
    public final Format firstKey;
    public final NullableKey secondKey;
    public final Timeline thirdKey;
    public final Item2 fourthKey;

    public CompositeKey2(ApkDownloader builder) {
        this.firstKey = (Format) builder.first;
        this.secondKey = (NullableKey) builder.second;
        this.thirdKey = (Timeline) builder.third;
        this.fourthKey = (Item2) builder.fourth;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompositeKey2)) {
            return false;
        }
        CompositeKey2 other = (CompositeKey2) obj;
        return this.firstKey.equals(other.firstKey)
                && Objects.equals(this.secondKey, other.secondKey)
                && this.thirdKey.equals(other.thirdKey)
                && Objects.equals(this.fourthKey, other.fourthKey);
    }

    @Override
    public final int hashCode() {
        int hash = this.firstKey.hashCode();
        NullableKey nullableKey = this.secondKey;
        // Folds the parts with multiplier 31 (961 is 31 squared), counting a null part as 0; for
        // example, hashes 1, null, 2, null give ((1*961+0)*31+2)*31+0 = 923583.
        int hashCode = ((hash * 961) + (nullableKey == null ? 0 : nullableKey.hashCode())) * 31;
        int iHashCode = (this.thirdKey.hashCode() + hashCode) * 31;
        Item2 elementRef = this.fourthKey;
        return iHashCode + (elementRef != null ? elementRef.hashCode() : 0);
    }
}

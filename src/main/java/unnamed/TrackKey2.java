/*
 * Acts as a value key of three strings, with equality and hashing over all three fields.
 */
package unnamed;

import java.util.Objects;

public final class TrackKey2
{
    public final String primary;
    public final String secondary;
    public final String tertiary;
    
    public TrackKey2(final String primary, final String secondary, final String tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            final Class<?> clazz = o.getClass();
            // Requires the exact class and compares each field with Objects.equals, so two null
            // fields count as equal.
            if (TrackKey2.class == clazz) {
                final TrackKey2 trackKey2 = (TrackKey2)o;
                if (Objects.equals(this.primary, trackKey2.primary) && Objects.equals(this.secondary, trackKey2.secondary) && Objects.equals(this.tertiary, trackKey2.tertiary)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // primary must be non-null here or hashCode throws NullPointerException, while a null
        // secondary or tertiary contributes 0. For ("a", null, null): 97*31 = 3007, then 3007*31 =
        // 93217, plus 0 gives 93217.
        final int n = this.primary.hashCode() * 31;
        final String secondary = this.secondary;
        int n2;
        if (secondary != null) {
            n2 = secondary.hashCode();
        }
        else {
            n2 = 0;
        }
        final int n3 = (n + n2) * 31;
        final String tertiary = this.tertiary;
        int n4;
        if (tertiary != null) {
            n4 = tertiary.hashCode();
        }
        else {
            n4 = 0;
        }
        return n3 + n4;
    }
}

/*
 * Holds an optional boolean rating. The no-argument constructor makes an unrated instance, and the
 * other makes a rated one holding the given value. toBundle writes a type marker of 3 under
 * KEY_RATING_TYPE plus both flags, and equals and hashCode both use both fields.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class FlagBundle extends Rating {
    // Bundle keys are the field indices written in base 36
    public static final String KEY_RATED = Integer.toString(1, 36);
    /**
     * Digits below 36 map to themselves, so KEY_RATED is "1" and this key is "2".
     */
    public static final String KEY_VALUE = Integer.toString(2, 36);

    public final boolean rated;
    public final boolean value;

    public FlagBundle() {
        // Unrated instances always carry value false, so any two unrated instances compare equal
        // and hash alike.
        rated = false;
        value = false;
    }

    public FlagBundle(boolean value) {
        rated = true;
        this.value = value;
    }

    @Override
    public final boolean isRated() {
        return rated;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RATING_TYPE, 3);
        bundle.putBoolean(KEY_RATED, rated);
        bundle.putBoolean(KEY_VALUE, value);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FlagBundle other) {
            return value == other.value
                    && rated == other.rated;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(rated, value);
    }
}

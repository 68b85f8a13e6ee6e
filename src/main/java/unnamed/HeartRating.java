/*
 * Stores a heart rating as two flags and writes them into a Bundle under short keys, with type 0.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

/**
 * Heart rating (rating type 0): a rated flag and whether the item is hearted.
 */
public final class HeartRating extends Rating {
    /**
     * Base-36 strings of 1 and 2, so the keys are "1" and "2".
     */
    public static final String KEY_RATED = Integer.toString(1, 36);
    public static final String KEY_IS_HEART = Integer.toString(2, 36);

    public final boolean rated;
    public final boolean isHeart;

    /**
     * Unrated, so isHeart is false too.
     */
    public HeartRating() {
        rated = false;
        isHeart = false;
    }

    public HeartRating(boolean isHeart) {
        rated = true;
        this.isHeart = isHeart;
    }

    @Override
    public final boolean isRated() {
        return rated;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RATING_TYPE, 0);
        bundle.putBoolean(KEY_RATED, rated);
        bundle.putBoolean(KEY_IS_HEART, isHeart);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        // Both flags count, so an unrated rating never equals a rated one that is not hearted.
        return obj instanceof HeartRating other && isHeart == other.isHeart && rated == other.rated;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(rated, isHeart);
    }
}

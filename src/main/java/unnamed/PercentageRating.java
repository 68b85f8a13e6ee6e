/*
 * Stores a percentage rating in a Bundle under the rating-type key and its own key, and compares
 * by value. An unrated instance comes only from the no-argument constructor, because the other
 * constructor refuses anything outside 0 to 100.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

/**
 * Percentage rating (rating type 1); -1 marks an unrated value.
 */
public final class PercentageRating extends Rating {
    /**
     * Base 36 of 1 gives the key "1".
     */
    public static final String KEY_PERCENT = Integer.toString(1, 36);

    public final float percent;

    public PercentageRating() {
        percent = -1.0f;
    }

    public PercentageRating(float percent) {
        Checks.checkArgument("percent must be in the range of [0, 100]", percent >= 0.0f && percent <= 100.0f);
        this.percent = percent;
    }

    @Override
    public final boolean isRated() {
        // This relies on -1 never passing the range check, so no rated value collides with the
        // marker.
        return percent != -1.0f;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RATING_TYPE, 1);
        bundle.putFloat(KEY_PERCENT, percent);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof PercentageRating other && percent == other.percent;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(percent);
    }
}

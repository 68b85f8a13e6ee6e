/*
 * Represents a rating of some number of stars out of a positive maximum, with -1 marking an
 * unrated value. It writes itself to a Bundle under short base-36 keys.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class StarsRating extends Rating
{
    public static final String KEY_MAX_STARS;
    public static final String KEY_STAR_RATING;
    public final int maxStars;
    public final float starRating;
    
    static {
        // Touches the class so its static state is initialized.
        final String info = Util.DEVICE_INFO;
        // Base 36 renders 1 and 2 as the keys "1" and "2".
        KEY_MAX_STARS = Integer.toString(1, 36);
        KEY_STAR_RATING = Integer.toString(2, 36);
    }
    
    public StarsRating(final float starRating, final int maxStars) {
        Checks.checkArgument("maxStars must be a positive integer", maxStars > 0);
        // The range check is inclusive at both ends, so with maxStars 5 the values 0.0 through 5.0
        // pass and 5.5 throws.
        Checks.checkArgument("starRating is out of range [0, maxStars]", 0.0f <= starRating && starRating <= maxStars);
        this.maxStars = maxStars;
        this.starRating = starRating;
    }
    
    public StarsRating(final int maxStars) {
        Checks.checkArgument("maxStars must be a positive integer", maxStars > 0);
        this.maxStars = maxStars;
        // -1 is the unrated marker that isRated tests. The other constructor cannot produce it
        // because it rejects negative values.
        this.starRating = -1.0f;
    }
    
    @Override
    public final boolean equals(final Object o) {
        // Floats are compared with ==, so two unrated values are equal when maxStars matches.
        return o instanceof StarsRating && this.maxStars == ((StarsRating)o).maxStars && this.starRating == ((StarsRating)o).starRating;
    }
    
    @Override
    public final int hashCode() {
        return Objects.hash(this.maxStars, this.starRating);
    }
    
    @Override
    public final boolean isRated() {
        return this.starRating != -1.0f;
    }
    
    @Override
    public final Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putInt(Rating.KEY_RATING_TYPE, 2);
        bundle.putInt(StarsRating.KEY_MAX_STARS, this.maxStars);
        bundle.putFloat(StarsRating.KEY_STAR_RATING, this.starRating);
        return bundle;
    }
}

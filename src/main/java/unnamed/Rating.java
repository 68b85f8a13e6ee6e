/*
 * Base for ratings stored in a Bundle, plus a factory that rebuilds the matching subtype from an
 * integer type tag. fromBundle reads the tag, re-checks it, then reads that subtype's own keys.
 * When the value key is absent or marks the rating unrated, it builds the unrated form.
 */
package unnamed;

import android.os.Bundle;

public abstract class Rating {
    public static final String KEY_RATING_TYPE;

    static {
        // Reading the field makes MediaUtil initialize first.
        String deviceInfo = Util.DEVICE_INFO;
        // The key is the number 0 written in base 36, that is "0".
        KEY_RATING_TYPE = Integer.toString(0, 36);
    }

    public abstract boolean isRated();

    public abstract Bundle toBundle();

    public static Rating fromBundle(Bundle bundle) {
        // Tags map 0 to heart, 1 to percentage, 2 to stars and 3 to FlagBundle; a missing tag
        // reads as -1 and ends in the unknown-type exception.
        int i = bundle.getInt(KEY_RATING_TYPE, -1);
        if (i != 0) {
            if (i == 1) {
                String percentKey = PercentageRating.KEY_PERCENT;
                Checks.checkArgument(bundle.getInt(KEY_RATING_TYPE, -1) == 1);
                float f = bundle.getFloat(PercentageRating.KEY_PERCENT, -1.0f);
                // -1.0 is the sentinel for no stored percentage and yields an unrated rating.
                return f == -1.0f ? new PercentageRating() : new PercentageRating(f);
            }
            if (i == 2) {
                String maxStarsKey = StarsRating.KEY_MAX_STARS;
                Checks.checkArgument(bundle.getInt(KEY_RATING_TYPE, -1) == 2);
                // Max stars defaults to 5 when its key is absent.
                int maxStars = bundle.getInt(StarsRating.KEY_MAX_STARS, 5);
                float f2 = bundle.getFloat(StarsRating.KEY_STAR_RATING, -1.0f);
                return f2 == -1.0f ? new StarsRating(maxStars) : new StarsRating(f2, maxStars);
            }
            if (i != 3) {
                throw new IllegalArgumentException(Texts.withPrefix(i, "Unknown RatingType: "));
            }
            String ratedKey = FlagBundle.KEY_RATED;
            Checks.checkArgument(bundle.getInt(KEY_RATING_TYPE, -1) == 3);
            return bundle.getBoolean(FlagBundle.KEY_RATED, false) ? new FlagBundle(bundle.getBoolean(FlagBundle.KEY_VALUE, false)) : new FlagBundle();
        }
        String heartRatedKey = HeartRating.KEY_RATED;
        Checks.checkArgument(bundle.getInt(KEY_RATING_TYPE, -1) == 0);
        return bundle.getBoolean(HeartRating.KEY_RATED, false) ? new HeartRating(bundle.getBoolean(HeartRating.KEY_IS_HEART, false)) : new HeartRating();
    }
}

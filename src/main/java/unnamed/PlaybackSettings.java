/*
 * Immutable set of three longs and two floats, built from a PlaybackSettingsBuilder and converted
 * to and from a Bundle. toBundle omits fields equal to DEFAULT, and fromBundle fills absent keys
 * from DEFAULT. A round trip therefore restores equal settings while keeping the bundle small,
 * provided both sides share the same DEFAULT and keys.
 */
package unnamed;

import android.os.Bundle;

public final class PlaybackSettings {

     /**
      * What a fresh PlaybackSettingsBuilder holds; the baseline for both Bundle directions.
      */
     public static final PlaybackSettings DEFAULT;

     public final long startMs;

     public final long endMs;

     public final long durationMs;

     public final float scaleX;

     public final float scaleY;
    /**
     * Short base-36 strings of the indices 0 to 4, assigned in the static block. Writer and reader
     * must use the same keys, or values read back as DEFAULT.
     */
    public static final String KEY_FIRST_LONG;
    public static final String KEY_SECOND_LONG;
    public static final String KEY_THIRD_LONG;
    public static final String KEY_FIRST_FLOAT;
    public static final String KEY_SECOND_FLOAT;

    public PlaybackSettings(PlaybackSettingsBuilder builder) {
        this.startMs = builder.startMs;
        this.endMs = builder.endMs;
        this.durationMs = builder.durationMs;
        this.scaleX = builder.scaleX;
        this.scaleY = builder.scaleY;
    }

    /**
     * Absent keys take DEFAULT's value. A bundle holding only the first float key with 2.0 yields
     * scaleX 2.0 and everything else from DEFAULT.
     */
    public static PlaybackSettings fromBundle(Bundle bundle) {
        PlaybackSettingsBuilder builder = new PlaybackSettingsBuilder();
        PlaybackSettings defaultValue = DEFAULT;
        builder.startMs = bundle.getLong(KEY_FIRST_LONG, defaultValue.startMs);
        builder.endMs = bundle.getLong(KEY_SECOND_LONG, defaultValue.endMs);
        builder.durationMs = bundle.getLong(KEY_THIRD_LONG, defaultValue.durationMs);
        builder.scaleX = bundle.getFloat(KEY_FIRST_FLOAT, defaultValue.scaleX);
        builder.scaleY = bundle.getFloat(KEY_SECOND_FLOAT, defaultValue.scaleY);
        return new PlaybackSettings(builder);
    }

    public final PlaybackSettingsBuilder toBuilder() {
        PlaybackSettingsBuilder builder = new PlaybackSettingsBuilder(0);
        builder.startMs = this.startMs;
        builder.endMs = this.endMs;
        builder.durationMs = this.durationMs;
        builder.scaleX = this.scaleX;
        builder.scaleY = this.scaleY;
        return builder;
    }

    // Only values that differ from the defaults are written
    public final Bundle toBundle() {
        // DEFAULT itself produces an empty bundle. Since floats are compared with !=, a NaN scale
        // is always written.
        Bundle bundle = new Bundle();
        PlaybackSettings defaultValue = DEFAULT;
        long startMs = this.startMs;
        if (startMs != defaultValue.startMs) {
            bundle.putLong(KEY_FIRST_LONG, startMs);
        }
        long endMs = this.endMs;
        if (endMs != defaultValue.endMs) {
            bundle.putLong(KEY_SECOND_LONG, endMs);
        }
        long durationMs = this.durationMs;
        if (durationMs != defaultValue.durationMs) {
            bundle.putLong(KEY_THIRD_LONG, durationMs);
        }
        float scaleX = this.scaleX;
        if (scaleX != defaultValue.scaleX) {
            bundle.putFloat(KEY_FIRST_FLOAT, scaleX);
        }
        float scaleY = this.scaleY;
        if (scaleY != defaultValue.scaleY) {
            bundle.putFloat(KEY_SECOND_FLOAT, scaleY);
        }
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        else if (!(obj instanceof PlaybackSettings)) {
            return false;
        }
        else {
            PlaybackSettings other = (PlaybackSettings)obj;
            if (this.startMs == other.startMs && this.endMs == other.endMs && this.durationMs == other.durationMs && this.scaleX == other.scaleX && this.scaleY == other.scaleY) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier combination, with each long folded by xoring its high and low
        // halves. The != 0.0F guard maps both 0.0f and -0.0f to 0, matching equals, which treats
        // them as equal.
        return ((((int)(this.startMs ^ this.startMs >>> 32) * 31 + (int)(this.endMs ^ this.endMs >>> 32)) * 31 + (int)(this.durationMs ^ this.durationMs >>> 32)) * 31 + (this.scaleX != 0.0F ? Float.floatToIntBits(this.scaleX) : 0)) * 31 + (this.scaleY != 0.0F ? Float.floatToIntBits(this.scaleY) : 0);
    }

    static {
        PlaybackSettingsBuilder defaultBuilder = new PlaybackSettingsBuilder();
        DEFAULT = new PlaybackSettings(defaultBuilder);
        KEY_FIRST_LONG = Integer.toString(0, 36);
        KEY_SECOND_LONG = Integer.toString(1, 36);
        KEY_THIRD_LONG = Integer.toString(2, 36);
        KEY_FIRST_FLOAT = Integer.toString(3, 36);
        KEY_SECOND_FLOAT = Integer.toString(4, 36);
    }
}

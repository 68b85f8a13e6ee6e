/*
 * Bundles five small callbacks for the media player activity, chosen by kind. Kinds 0 and 1 both
 * return whether an entry's location is absent from the activity's excludedLocations. Kinds 2, 3
 * and any other value each store the given boolean under their own player preference key in the
 * shared settings file.
 */
package unnamed;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

public final class PlayerSettingsToggle implements Transformer {
    public final int kind;
    public final MediaPlayerActivity activity;

    public PlayerSettingsToggle(final MediaPlayerActivity p_activity, final int p_kind) {
        this.kind = p_kind;
        this.activity = p_activity;
    }

    @Override
    public final Object transform(final Object o) {
        switch (this.kind) {
            case 0: {
                final MediaEntry entry = (MediaEntry) o;
                PlayerUtils.requireNotNullParameter(entry, "it");
                return !this.activity.excludedLocations.contains(entry.location);
            }
            case 1: {
                final MediaEntry entry2 = (MediaEntry) o;
                PlayerUtils.requireNotNullParameter(entry2, "it");
                return !this.activity.excludedLocations.contains(entry2.location);
            }
            case 2: {
                final boolean selectedOnFirstResume = (boolean) o;
                PlayerUtils.requireNotNullParameter(this.activity, "context");
                // apply updates the in-memory preferences at once and writes them to disk
                // asynchronously.
                this.activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("player_resume_first_only", selectedOnFirstResume).apply();
                // The setter kinds return Unit2.INSTANCE as their no-result value.
                return Unit2.INSTANCE;
            }
            case 3: {
                final boolean returnToMainList = (boolean) o;
                PlayerUtils.requireNotNullParameter(this.activity, "context");
                this.activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("player_return_to_list", returnToMainList).apply();
                return Unit2.INSTANCE;
            }
            default: {
                final boolean zoomPoint = (boolean) o;
                PlayerUtils.requireNotNullParameter(this.activity, "context");
                this.activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("player_zoom_point", zoomPoint).apply();
                return Unit2.INSTANCE;
            }
        }
    }
}

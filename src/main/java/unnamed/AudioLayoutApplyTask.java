/*
 * Applies three prepared layout params when run: first to the layout, then to its artwork, then to
 * its info view. As a Runnable, it can be posted to run later instead of inside the current pass.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Hands the player's audio layout its changed layout params, after the layout pass that sized them. */
public final class AudioLayoutApplyTask implements Runnable {
    public final View layout;
    public final ViewGroup.LayoutParams layoutParams;
    public final View artwork;
    public final ViewGroup.LayoutParams artworkParams;
    public final View info;
    public final ViewGroup.LayoutParams infoParams;
    public final int kind;

    public AudioLayoutApplyTask(View layout, ViewGroup.LayoutParams layoutParams, View artwork, ViewGroup.LayoutParams artworkParams,
            View info, ViewGroup.LayoutParams infoParams, int kind) {
        this.layout = layout;
        this.layoutParams = layoutParams;
        this.artwork = artwork;
        this.artworkParams = artworkParams;
        this.info = info;
        this.infoParams = infoParams;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Each setLayoutParams call requests a fresh layout of that view.
        layout.setLayoutParams(layoutParams);
        artwork.setLayoutParams(artworkParams);
        info.setLayoutParams(infoParams);
    }
}

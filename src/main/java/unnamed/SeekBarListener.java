/*
 * Forwards user-made progress changes on a seek bar to MediaPlayerActivity.onSpeedChanged, passing
 * along the index, label, bar, two connection holders and item list captured at construction.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.util.ArrayList;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaPlayerActivity activity;
    public final int index;
    public final TextView timeLabel;
    public final SeekBar seekBar;
    public final ConnectionHolder primary;
    public final ConnectionHolder secondary;
    public final ArrayList items;

    public SeekBarListener(int i, ConnectionHolder gestureDetector, ConnectionHolder scaleGestureDetector, SeekBar seekBar, TextView textView, MediaPlayerActivity mediaPlayerActivity, ArrayList track) {
        this.activity = mediaPlayerActivity;
        this.index = i;
        this.timeLabel = textView;
        this.seekBar = seekBar;
        this.primary = gestureDetector;
        this.secondary = scaleGestureDetector;
        this.items = track;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        PlayerUtils.checkNotNullParameter(bar, "bar");
        // Changes set from code arrive with fromUser false and are ignored, so onSpeedChanged
        // updating the bar cannot call itself again through this listener.
        if (fromUser) {
            ConnectionHolder secondary = this.secondary;
            ArrayList it = this.items;
            MediaPlayerActivity.onSpeedChanged(this.index, this.activity, progress, this.timeLabel, this.seekBar, this.primary, secondary,
                    it);
        }
    }

    /**
     * Touch start and stop only check for a non-null bar; speed updates come only through
     * onProgressChanged.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        PlayerUtils.checkNotNullParameter(bar, "bar");
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        PlayerUtils.checkNotNullParameter(bar, "bar");
    }
}

/*
 * Slides the arrow view by offset when a press starts, and back to rest when the press ends or is
 * cancelled.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Nudges a row's arrow sideways while the row is pressed; the click itself goes on. */
public final class ArrowTouchListener implements View.OnTouchListener {
    public final View arrow;
    public final float offset;

    public ArrowTouchListener(View arrow, float offset) {
        this.arrow = arrow;
        this.offset = offset;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            arrow.animate().translationX(offset).setDuration(90L).start();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cancel also resets the arrow, so an aborted press does not leave it shifted.
            arrow.animate().translationX(0f).setDuration(140L).start();
        }
        // Returning false leaves the event unconsumed, so the row still handles its press and
        // click.
        return false;
    }
}

package unnamed;

import android.view.View;

/** Layout steps posted by a control view's layout: kind 1 applies the compact mode, kind 2 a new width. */
public final class ControlLayoutRunnable implements Runnable {
    public final FadeTarget layout;
    public final int kind;

    public ControlLayoutRunnable(FadeTarget layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        FadeTarget layout = this.layout;
        if (this.kind == 1) {
            // Compact mode keeps only the bottom bar.
            int visibility = layout.compact ? View.GONE : View.VISIBLE;
            if (layout.centerView != null) {
                layout.centerView.setVisibility(visibility);
            }
            if (layout.endControls != null) {
                layout.endControls.setVisibility(visibility);
            }
            return;
        }
        // The time is shown only while it fits beside the end controls.
        if (layout.timeView != null) {
            View container = layout.container;
            int available = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            boolean fits = FadeTarget.widthWithMargins(layout.timeView) + FadeTarget.widthWithMargins(layout.endControls) <= available;
            layout.timeView.setVisibility(fits ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

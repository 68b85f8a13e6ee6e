package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out a player control view: fades its parts, slides the bottom bar, and turns compact when
 * the center controls and the bottom bar do not fit.
 */
public final class FadeTarget {
    public final View container;
    public View centerView;
    public View bottomBar;
    public View endControls;
    public View timeView;
    /** The views that fade in and out together; any may be null. */
    public View firstView;
    public View secondView;
    public View thirdView;
    public View fourthView;
    public boolean compact;

    public FadeTarget(View container) {
        this.container = container;
    }

    /** The view's width with its side margins; 0 for no view. */
    public static int widthWithMargins(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            width += ((ViewGroup.MarginLayoutParams) params).leftMargin + ((ViewGroup.MarginLayoutParams) params).rightMargin;
        }
        return width;
    }

    /** Slides the bottom bar down by progress of its height: 0 shown, 1 hidden. */
    public void applyProgress(float progress) {
        if (bottomBar != null) {
            bottomBar.setTranslationY(bottomBar.getHeight() * progress);
        }
    }
}

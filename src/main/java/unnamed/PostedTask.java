package unnamed;

import android.graphics.Rect;
import android.widget.LinearLayout;

/** A step posted to run once the views it touches are laid out; kind picks it. */
public final class PostedTask implements Runnable {
    public final Object target;
    public final int kind;

    public PostedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 5, the only one posted: the quality sheet scrolls its download button into view.
        LinearLayout list = ((QualityPicker) target).listLayout;
        list.requestRectangleOnScreen(new Rect(0, 0, list.getWidth(), list.getHeight()), false);
    }
}

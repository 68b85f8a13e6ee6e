package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/** A player control view with its settings popup, which is kept inside the view. */
public class ControlView extends FrameLayout {
    public final PopupWindow settingsWindow;
    /** Pixels kept free between the popup and the view's edges. */
    public final int settingsWindowMargin;

    public ControlView(Context context, PopupWindow settingsWindow, int settingsWindowMargin) {
        super(context);
        this.settingsWindow = settingsWindow;
        this.settingsWindowMargin = settingsWindowMargin;
    }

    /** Sizes the popup to its content, at most the view's size less the margins. */
    public void updateSettingsWindowSize() {
        View content = settingsWindow.getContentView();
        content.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        settingsWindow.setWidth(Math.min(content.getMeasuredWidth(), getWidth() - settingsWindowMargin * 2));
        settingsWindow.setHeight(Math.min(content.getMeasuredHeight(), getHeight() - settingsWindowMargin * 2));
    }

    /** Draws the controls again with their current state. */
    public void refresh() {
        invalidate();
    }
}

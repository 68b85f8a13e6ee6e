/*
 * Layout-change listener whose mode picks one of four jobs for its target. The jobs are
 * repositioning a menu popup, refreshing a player info layout, resizing and re-anchoring a
 * settings popup, and deciding whether a control layout must switch between compact and full. The
 * target is cast to the type its mode expects, so a mismatched pair throws ClassCastException on
 * the first layout change.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {
    public final Object target;
    public final int mode;

    public LayoutChangeHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Mode 0 is a MenuPopup, 1 a PlayerInfoCallback, 2 a ControlView, and any other value a
        // FadeTarget.
        switch (this.mode) {
            case 0:
                ((MenuPopup) this.target).updatePosition(true);
                return;
            case 1:
                PlayerInfoCallback playerInfoCallback = (PlayerInfoCallback) this.target;
                // Reading the static field forces MediaPlayerActivity's class initialization.
                int initToken = MediaPlayerActivity.initToken;
                playerInfoCallback.refreshLayout();
                return;
            case 2:
                ControlView controls = (ControlView) this.target;
                int margin = controls.settingsWindowMargin;
                PopupWindow popupWindow = controls.settingsWindow;
                // The popup moves only when the view's width or height really changed while the
                // popup is showing. A shift in position alone is ignored.
                if (!((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) && popupWindow.isShowing())) {
                    return;
                }
                controls.updateSettingsWindowSize();
                // The offsets put the popup's right edge margin pixels inside the view's right
                // edge, and its bottom margin pixels above the view. For example, view width 1000,
                // popup width 300 and margin 12 give x 688. Passing -1 for width and height keeps
                // the popup's current size.
                popupWindow.update(view, controls.getWidth() - popupWindow.getWidth() - margin, -popupWindow.getHeight() - margin, -1, -1);
                return;
            default:
                FadeTarget layoutManager = (FadeTarget) this.target;
                View container = layoutManager.container;
                // These give the container's usable size inside its padding.
                int availableWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
                int availableHeight = container.getHeight() - container.getPaddingBottom() - container.getPaddingTop();
                View centerView = layoutManager.centerView;
                int centerWidth = FadeTarget.widthWithMargins(centerView);
                int centerHorizontalPadding = centerView == null ? 0 : centerView.getPaddingLeft() + centerView.getPaddingRight();
                // The centre view's width including margins, minus its own horizontal padding. A
                // null centre view counts as 0.
                int contentWidth = centerWidth - centerHorizontalPadding;
                int centerHeight = centerView == null ? 0 : centerView.getHeight();
                if (centerView != null) {
                    ViewGroup.LayoutParams layoutParams = centerView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                        centerHeight += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                    }
                }
                int centerVerticalPadding = centerView == null ? 0 : centerView.getPaddingTop() + centerView.getPaddingBottom();
                int contentHeight = centerHeight - centerVerticalPadding;
                int sideWidth = FadeTarget.widthWithMargins(layoutManager.endControls);
                // The width needed is the larger of the centre content and the time view plus the
                // end controls side by side.
                int minimumWidth = Math.max(contentWidth, FadeTarget.widthWithMargins(layoutManager.timeView) + sideWidth);
                View bottomView = layoutManager.bottomBar;
                int bottomHeight = bottomView == null ? 0 : bottomView.getHeight();
                if (bottomView != null) {
                    ViewGroup.LayoutParams layoutParams = bottomView.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                        bottomHeight += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                    }
                }
                // The layout is compact unless both checks pass with room to spare. For example,
                // available 800x600, minimum width 700, bottom 100 and content 300 give 800 > 700
                // and 600 > 500, so it is not compact.
                boolean compact = !(availableWidth > minimumWidth && availableHeight > bottomHeight * 2 + contentHeight);
                // The runnable is posted only when compactness flips, and posting runs it after
                // the current layout pass.
                if (layoutManager.compact != compact) {
                    layoutManager.compact = compact;
                    view.post(new ControlLayoutRunnable(layoutManager, 1));
                }
                boolean widthChanged = right - left != oldRight - oldLeft;
                // In the full layout, any width change also queues the mode-2 runnable.
                if (!layoutManager.compact && widthChanged) {
                    view.post(new ControlLayoutRunnable(layoutManager, 2));
                }
                return;
        }
    }
}

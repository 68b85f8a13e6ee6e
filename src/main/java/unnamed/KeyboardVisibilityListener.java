/*
 * Watches layout passes of an activity's root view and turns the on-screen keyboard state into a
 * navigation visibility call. Each pass reads the window's visible frame, compares its bottom edge
 * with the full root height, and hands the resulting keyboard flag to the activity. The kind value
 * picks both the activity type target is cast to and the setter that is called, so the two
 * constructor arguments must agree.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.hedgehog.grabber.ui.BaseActivity;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;

import java.util.Set;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 0 means target is a BrowserActivity and setNavigationVisible is called; any other value
     * means a MainActivity and setNavVisible, and a mismatched target throws ClassCastException on
     * the first layout pass.
     */
    public final int kind;
    public final BaseActivity target;

    public KeyboardVisibilityListener(BaseActivity browserActivity, int i) {
        this.kind = i;
        this.target = browserActivity;
    }

    @Override
    public final void onGlobalLayout() {
        int height;
        View view;
        boolean visible = false;
        int kind = this.kind;
        final BaseActivity target = this.target;
        switch (kind) {
            case 0:
                BrowserActivity browserActivity = (BrowserActivity)target;
                Set set = BrowserActivity.loginErrorIds;
                final Rect rect = new Rect();
                view = browserActivity.root;
                // root is read twice and null-checked both times; a null root always ends the
                // method by throwing, since the throw null after the helper call throws even if
                // the helper returns.
                if (view == null) {
                    PlayerUtils.throwUninitialized("root");
                    throw null;
                } else {
                    view.getWindowVisibleDisplayFrame(rect);
                    view = browserActivity.root;
                    if (view == null) {
                        PlayerUtils.throwUninitialized("root");
                        throw null;
                    } else {
                        // Example: a root height of 2000 and a visible bottom of 1400 leave 600
                        // pixels covered, more than 300, so the flag is true; a height of 0 from
                        // an unmeasured view keeps it false.
                        height = view.getRootView().getHeight();
                        // The keyboard counts as shown when it covers more than 15% of the window
                        if (height > 0 && height - rect.bottom > (float)height * 0.15f) {
                            visible = true;
                        }
                        browserActivity.setNavigationVisible(visible);
                    }
                }
                break;
            default:
                MainActivity mainActivity = (MainActivity)target;
                final Rect rect3 = new Rect();
                view = mainActivity.root;
                if (view == null) {
                    PlayerUtils.throwUninitialized("root");
                    throw null;
                } else {
                    view.getWindowVisibleDisplayFrame(rect3);
                    view = mainActivity.root;
                    if (view == null) {
                        PlayerUtils.throwUninitialized("root");
                        throw null;
                    } else {
                        height = view.getRootView().getHeight();
                        if (height > 0 && height - rect3.bottom > (float)height * 0.15f) {
                            visible = true;
                        }
                        mainActivity.setNavVisible(visible);
                    }
                }
        }
    }
}

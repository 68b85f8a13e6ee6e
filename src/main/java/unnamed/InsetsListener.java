/*
 * Pads a view by the system window insets, using the top and bottom insets and setting left and
 * right to zero. It returns the same insets object it received, without consuming it. The variant
 * is fixed at construction, and all five branches apply the same padding, so the variant only
 * decides which branch runs.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import app.hedgehog.grabber.ui.LegalActivity;
import app.hedgehog.grabber.ui.ProActivity;
import app.hedgehog.grabber.ui.SettingsActivity;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final int variant;

    public InsetsListener(int i) {
        this.variant = i;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Variants 0 to 3 have their own cases, and every other value goes to the default branch,
        // which behaves the same way.
        switch (this.variant) {
            case 0:
                // A null argument fails here and the error names the parameter as view or insets.
                PlayerUtils.requireNotNullParameter(view, "view");
                PlayerUtils.requireNotNullParameter(windowInsets, "insets");
                // For example, a top inset of 48 and a bottom inset of 24 give padding (0, 48, 0,
                // 24). Any existing left or right padding is overwritten with 0.
                view.setPadding(0, windowInsets.getSystemWindowInsetTop(), 0, windowInsets.getSystemWindowInsetBottom());
                return windowInsets;
            case 1:
                RegexPattern regexPattern = LegalActivity.HEADING_PATTERN;
                PlayerUtils.requireNotNullParameter(view, "view");
                PlayerUtils.requireNotNullParameter(windowInsets, "insets");
                int systemWindowInsetTop = windowInsets.getSystemWindowInsetTop();
                int systemWindowInsetBottom = windowInsets.getSystemWindowInsetBottom();
                view.setPadding(0, systemWindowInsetTop, 0, systemWindowInsetBottom);
                return windowInsets;
            case 2:
                int i = ProActivity.DEFAULT_VALUE;
                PlayerUtils.requireNotNullParameter(view, "view");
                PlayerUtils.requireNotNullParameter(windowInsets, "insets");
                view.setPadding(0, windowInsets.getSystemWindowInsetTop(), 0, windowInsets.getSystemWindowInsetBottom());
                return windowInsets;
            case 3:
                int i2 = SettingsActivity.DEFAULT_VALUE;
                PlayerUtils.requireNotNullParameter(view, "view");
                PlayerUtils.requireNotNullParameter(windowInsets, "insets");
                int systemWindowInsetTop2 = windowInsets.getSystemWindowInsetTop();
                int systemWindowInsetBottom2 = windowInsets.getSystemWindowInsetBottom();
                view.setPadding(0, systemWindowInsetTop2, 0, systemWindowInsetBottom2);
                return windowInsets;
            default:
                PlayerUtils.requireNotNullParameter(view, "view");
                PlayerUtils.requireNotNullParameter(windowInsets, "insets");
                int systemWindowInsetTop3 = windowInsets.getSystemWindowInsetTop();
                int systemWindowInsetBottom3 = windowInsets.getSystemWindowInsetBottom();
                view.setPadding(0, systemWindowInsetTop3, 0, systemWindowInsetBottom3);
                return windowInsets;
        }
    }
}

package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Keeps a sheet above the navigation bar that its window draws under (kind 0, the sheet's own). */
public final class NavigationInsetsListener implements View.OnApplyWindowInsetsListener {
    public final BottomSheetDialog sheet;
    public final int kind;

    public NavigationInsetsListener(BottomSheetDialog sheet, int kind) {
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        BottomSheetDialog.applyNavigationBarInset(sheet, view, insets);
        return insets;
    }
}

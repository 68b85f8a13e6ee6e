/*
 * Stops any nested scroll in progress on the given view.
 */
package unnamed;

import android.view.View;

public abstract class ViewScrollHelper {
    public static void stopScroll(final View view) {
        view.stopNestedScroll();
    }
}

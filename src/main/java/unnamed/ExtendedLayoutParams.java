/*
 * Layout parameters that add a gravity and a position to the base class; only the width/height
 * constructor sets gravity to -1 and position to 0, while the others keep the Java default of zero
 * for both.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ExtendedLayoutParams extends LayoutParamsBase {

    public int gravity;

    public int position;

    public ExtendedLayoutParams(final int n, final int n2) {
        super(n, n2);
        this.gravity = -1;
        this.position = 0;
    }

    public ExtendedLayoutParams(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public ExtendedLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public ExtendedLayoutParams(final ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}

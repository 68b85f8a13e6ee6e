package unnamed;

import android.content.Context;
import android.view.View;

/** A view drawn over the player, redrawn from a posted task. */
public final class OverlayView extends View {
    public OverlayView(Context context) {
        super(context);
    }
}

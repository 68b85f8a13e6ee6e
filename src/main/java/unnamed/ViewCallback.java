package unnamed;

import android.view.View;

/** Told of a long press on a view. */
public interface ViewCallback {
    void onLongPress(View view);
}

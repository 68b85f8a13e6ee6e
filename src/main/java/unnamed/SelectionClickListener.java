/*
 * Click handler for one entry in a row of parts. Clicking any entry other than the selected one
 * reports its index through the callback, resets the shared selection set to the range ending at
 * that index and rebuilds the section.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import java.util.Set;

public final class SelectionClickListener implements View.OnClickListener {
    public final int index;
    
    public final int selectedIndex;
    
    
    public final CallbackAction callback;
    public final Set selectedSet;
    public final LinearLayout container;
    public final ClipSelector renderer;
    
    public SelectionClickListener(final int index, final int selectedIndex, final CallbackAction callback, final Set selectedSet, final LinearLayout container, final ClipSelector renderer) {
        super();
        this.index = index;
        this.selectedIndex = selectedIndex;
        this.callback = callback;
        this.selectedSet = selectedSet;
        this.container = container;
        this.renderer = renderer;
    }
    
    @Override
    public final void onClick(final View view) {
        final int index = this.index;
        // Clicking the entry that is already selected changes nothing.
        if (index == this.selectedIndex) {
            return;
        }
        final Integer selectedIndex = index;
        this.callback.transform(selectedIndex);
        // The set is cleared before it is refilled and the container is emptied before
        // buildPartsSection runs, so the rebuilt section reflects only the new selection and keeps
        // no stale views.
        this.selectedSet.clear();
        Helpers.addAll(this.selectedSet, MathUtils.range(0, index));
        this.container.removeAllViews();
        this.renderer.buildPartsSection(this.container, index, this.selectedSet, this.callback);
    }
}

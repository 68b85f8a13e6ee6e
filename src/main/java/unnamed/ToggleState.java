package unnamed;

import java.util.Set;

/**
 * The numbers of the items ticked in a list of check badges, and what runs after each change.
 */
public final class ToggleState {
    public final Set selected;
    public final ValueProvider onChange;

    public ToggleState(Set selected, ValueProvider onChange) {
        this.selected = selected;
        this.onChange = onChange;
    }

    public final void onSelectionChanged() {
        onChange.getValue2();
    }
}

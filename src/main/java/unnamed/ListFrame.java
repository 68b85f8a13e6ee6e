package unnamed;

import java.util.List;

/** A text frame: its id, an optional description and its values. */
public final class ListFrame extends LabeledItem {
    public final String description;
    public final List values;

    public ListFrame(String id, String description, List values) {
        super(id);
        this.description = description;
        this.values = values;
    }

    @Override
    public String toString() {
        return label + ": description=" + description + ": values=" + values;
    }
}

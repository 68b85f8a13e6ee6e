package unnamed;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A holder merged from several small classes, each made by its own constructor. The one taking an
 * expected size and an ordered flag collects elements into the set values.
 */
public final class DigestHolder {
    public Object values;

    public DigestHolder(int expectedSize, boolean ordered) {
        this.values = ordered ? new LinkedHashSet(expectedSize) : new HashSet(expectedSize);
    }

    public final void addAll(List list) {
        ((HashSet) values).addAll(list);
    }
}

package unnamed;

import java.util.AbstractList;

/** A list that can be frozen: when not mutable, every change throws. */
public abstract class AbstractMutableList<E> extends AbstractList<E> {
    private final boolean isMutable;

    public AbstractMutableList(boolean isMutable) {
        this.isMutable = isMutable;
    }

    public final void checkMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}

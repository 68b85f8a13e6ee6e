/*
 * The private constructor leaves INSTANCE as the only instance this class creates, readResolve
 * turns deserialized copies back into it, and toString always prints "[]".
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/**
 * The shared empty, read-only set.
 */
public final class EmptySet extends AbstractSet<Object> implements Serializable {
    public static final EmptySet INSTANCE = new EmptySet();

    private EmptySet() {
    }

    @Override
    public final Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final String toString() {
        return "[]";
    }

    private Object readResolve() {
        return INSTANCE;
    }
}

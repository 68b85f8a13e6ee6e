package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The sequence steps by kind: 3 generates from a first value (a ValueProvider) and a next
 * function until null; 4 sorts the source with a comparator; 5 maps the source through a
 * Transformer and leaves out the nulls; any other kind maps it through a Transformer.
 */
public final class MatchSequence implements Sequence {
    public final Object source;
    public final Object function;
    public final int kind;

    public MatchSequence(Object source, Object function, int kind) {
        this.source = source;
        this.function = function;
        this.kind = kind;
    }

    public MatchSequence(Sequence source, Transformer function) {
        this(source, function, 5);
    }

    @Override
    public Iterator iterator() {
        switch (kind) {
            case 3:
                return new Iterator() {
                    // -2 before the first value is asked for, then 1 while next holds a value, 0 at the end.
                    int state = -2;
                    Object next;

                    private void advance() {
                        next = state == -2 ? ((ValueProvider) source).getValue2() : ((Transformer) function).transform(next);
                        state = next == null ? 0 : 1;
                    }

                    @Override
                    public boolean hasNext() {
                        if (state < 0) advance();
                        return state == 1;
                    }

                    @Override
                    public Object next() {
                        if (state < 0) advance();
                        if (state == 0) throw new NoSuchElementException();
                        state = -1;
                        return next;
                    }
                };
            case 4: {
                List sorted = new ArrayList();
                for (Iterator it = ((Sequence) source).iterator(); it.hasNext(); ) sorted.add(it.next());
                Collections.sort(sorted, (java.util.Comparator) function);
                return sorted.iterator();
            }
            case 5:
                return new FilteredSequence(new MatchSequence(source, function, 6), false, element -> element == null).iterator();
            default: {
                Iterator it = ((Sequence) source).iterator();
                return new Iterator() {
                    @Override
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    @Override
                    public Object next() {
                        return ((Transformer) function).transform(it.next());
                    }
                };
            }
        }
    }
}

/*
 * Wraps iterators and iterables as sequences and turns sequences back into iterables. It also
 * builds lazy map, mapNotNull and take stages on them; only firstOrNull and toList pull elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function1;

/** Kotlin's sequence functions over Sequence. */
public final class SequenceUtils {
    public static OnceSequence asSequence(Iterator iterator) {
        return new OnceSequence(iterator);
    }

    public static Sequence asSequence(Iterable iterable) {
        // Each call to iterator on the result asks the iterable again, so the sequence can be
        // walked again as often as the iterable allows.
        return iterable::iterator;
    }

    public static OnceSequence toSequence(Iterator iterator) {
        return new OnceSequence(iterator);
    }

    public static Iterable asIterable(Sequence sequence) {
        return sequence::iterator;
    }

    public static Object firstOrNull(Sequence sequence) {
        Iterator it = sequence.iterator();
        // An empty sequence gives null, and so does one whose first element is null; the two cases
        // can't be told apart.
        return it.hasNext() ? it.next() : null;
    }

    public static MatchSequence map(Sequence sequence, Function1 transform) {
        // A transform that isn't already a Transformer is wrapped in one that calls its invoke.
        return new MatchSequence(sequence, transform instanceof Transformer ? transform : (Transformer) transform::invoke, 6);
    }

    public static FilteredSequence mapNotNull(Sequence sequence, Function1 transform) {
        return new FilteredSequence(map(sequence, transform), false, element -> element == null);
    }

    public static Sequence take(Sequence sequence, int count) {
        // A DropTakeSequence builds its own shortened form; any other sequence gets a TakeSequence
        // around it.
        return sequence instanceof DropTakeSequence ? ((DropTakeSequence) sequence).take(count) : new TakeSequence(sequence, count);
    }

    public static List toList(Sequence sequence) {
        ArrayList list = new ArrayList();
        // Walks the whole sequence, so it only ends on a finite one.
        for (Iterator it = sequence.iterator(); it.hasNext(); ) {
            list.add(it.next());
        }
        return list;
    }
}

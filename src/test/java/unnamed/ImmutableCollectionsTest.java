/*
 * Tests the immutable list made by ParamsBuilder, the set shapes that
 * AbstractImmutableCollection.copyOf picks, and ArrayMap's values view. A builder keeps adding
 * after build while earlier lists keep their size. copyOf drops repeats in first-seen order and
 * returns its own sets unchanged. Removals through the values view write through to the map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;

/** The immutable lists and sets that track lists, timelines and session commands are kept in. */
public class ImmutableCollectionsTest {

    @Test
    public void builtListKeepsItsElementsWhileTheBuilderGoesOn() {
        ParamsBuilder builder = ImageLoader.builder();
        builder.add("a");
        builder.add("b");
        // first is built at size 2; later adds must not show in it.
        ImageLoader first = builder.build();
        // Both lists share the builder's array; each sees only its own size.
        builder.add("c");
        ImageLoader second = builder.build();
        assertEquals(Arrays.asList("a", "b"), first);
        assertEquals(Arrays.asList("a", "b", "c"), second);
        try {
            // A null is refused at add time with NullPointerException.
            builder.add(null);
            fail("a null element must be refused");
        } catch (NullPointerException expected) {
        }
        try {
            // Index 2 is refused even though the shared array now holds c there.
            first.get(2);
            fail("an index past the size must be refused even when the array is longer");
        } catch (IndexOutOfBoundsException expected) {
        }
        try {
            first.add("d");
            fail("an immutable list must refuse changes");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void setDropsRepeatsKeepsOrderAndHashesLikeAnySet() {
        List source = Arrays.asList("play", "pause", "seek", "play", "stop", "pause");
        // Six entries, with play and pause repeated.
        AbstractImmutableCollection set = AbstractImmutableCollection.copyOf(source);
        assertTrue(set instanceof ImmutableObjectSet);
        assertEquals(4, set.size());
        // Repeats are dropped and first-seen order is kept.
        assertEquals(Arrays.asList("play", "pause", "seek", "stop"), set.asList());
        assertTrue(set.contains("seek"));
        assertFalse(set.contains("rewind"));
        assertFalse(set.contains(null));
        HashSet plain = new HashSet(source);
        // Equal hash and equality in both directions with a HashSet of the same source let this
        // set mix with any other Set.
        assertEquals(plain.hashCode(), set.hashCode());
        assertEquals(plain, set);
        assertEquals(set, plain);
        // Copying one of its own sets returns the same instance.
        assertSame(set, AbstractImmutableCollection.copyOf(set));

        AbstractImmutableCollection single = AbstractImmutableCollection.copyOf(Arrays.asList("only", "only"));
        // Two equal elements collapse to one, which gives the single-element shape.
        assertTrue(single instanceof SingleElementSet);
        assertEquals("[only]", single.toString());
        Iterator it = single.iterator();
        assertEquals("only", it.next());
        assertFalse(it.hasNext());
    }

    @Test
    public void arrayMapValuesViewRemovesThroughTheMap() {
        ArrayMap map = new ArrayMap();
        for (int i = 0; i < 5; i++) {
            // k0, k2 and k4 get even; k1 and k3 get odd.
            map.put("k" + i, i % 2 == 0 ? "even" : "odd");
        }
        assertEquals("even", map.get("k4"));
        // Removing a run of values rechecks the slot a removal shifted into.
        assertTrue(map.values().removeAll(Arrays.asList("even")));
        // All three even entries are gone; two odd ones remain.
        assertEquals(2, map.size());
        assertEquals(new HashSet(Arrays.asList("k1", "k3")), new HashSet(map.keySet()));

        Iterator values = map.values().iterator();
        values.next();
        // Removes the value just returned by next; one entry is left.
        values.remove();
        assertEquals(1, map.size());
        assertTrue(values.hasNext());
        assertEquals("odd", values.next());
        assertFalse(values.hasNext());
        try {
            values.remove();
            // The first remove follows next and succeeds; the second has no next before it and
            // throws.
            values.remove();
            fail("a second remove without next must be refused");
        } catch (IllegalStateException expected) {
        }
        assertTrue(map.isEmpty());
    }
}

/*
 * Flattening iterator over a multimap whose map holds one collection per key. It walks each key's
 * collection in turn, yielding bare values in mode 0 and key-value entries in any other mode.
 * Removal goes through the inner iterator, drops the key when its collection becomes empty, and
 * keeps the owner's total size in step.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MultiMapIterator implements Iterator {
   public final int mode;
   public final MultimapStore owner;
   public final Iterator outerIterator;
   public Object currentKey;
   public Collection currentCollection;
   public Iterator innerIterator;

   public MultiMapIterator(MultimapStore owner, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.outerIterator = owner.map.entrySet().iterator();
      this.currentKey = null;
      this.currentCollection = null;
      // Starting with an empty inner iterator makes the first next() move to the first map entry.
      this.innerIterator = EmptyIterator.INSTANCE;
   }

   @Override
   public final boolean hasNext() {
      boolean hasMore;
      // Returns true while another key remains or the current collection still has values.
      if (!this.outerIterator.hasNext() && !this.innerIterator.hasNext()) {
         hasMore = false;
      } else {
         hasMore = true;
      }

      return hasMore;
   }

   @Override
   public final Object next() {
      // When the current collection is used up, the next map entry and its collection become
      // current.
      if (!this.innerIterator.hasNext()) {
         Map.Entry entry = (Map.Entry) this.outerIterator.next();
         this.currentKey = entry.getKey();
         Collection collection = (Collection) entry.getValue();
         this.currentCollection = collection;
         this.innerIterator = collection.iterator();
      }

      Object key = this.currentKey;
      Object value = this.innerIterator.next();
      switch (this.mode) {
         case 0:
            break;
         default:
            value = new ImmutableEntry(key, value);
      }

      return value;
   }

   @Override
   public final void remove() {
      this.innerIterator.remove();
      Collection collection = this.currentCollection;
      Objects.requireNonNull(collection);
      // Removing a key's last value also removes the key from the map.
      if (collection.isEmpty()) {
         this.outerIterator.remove();
      }

      this.owner.totalSize -= 1;
   }
}

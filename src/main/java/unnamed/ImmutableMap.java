/*
 * Read-only Map base. Subclasses supply lookup, size and the three views; this class caches each
 * view on first request and rejects every mutator with UnsupportedOperationException. It derives
 * containsKey, containsValue, getOrDefault, equality, hashing and text from get and the cached
 * views. copyOf reuses an existing instance where it can and otherwise builds a new one through
 * the builder.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public abstract class ImmutableMap implements Map, Serializable {

   public static ImmutableMap copyOf(Map map) {
      ImmutableMap result;
      // An ImmutableMap that is also a SortedMap is rebuilt rather than returned, so only unsorted
      // immutable maps are shared as they are.
      if (map instanceof ImmutableMap && !(map instanceof SortedMap)) {
         result = (ImmutableMap) map;
      } else {
         Collection set = map.entrySet();
         // The builder is presized to the entry count, or to 4 if the entry set is null.
         Config builder = new Config(set != null ? set.size() : 4);
         builder.putAll(set);
         result = builder.build(true);
      }
      return result;
   }


   public abstract EntrySetView createEntrySet();

   public abstract MapKeyView createKeySet();

   @Override
   public abstract Object get(Object object);

   /**
    * The view caches are transient, so a deserialized map starts with them null and rebuilds each
    * one on first use.
    */
   public transient AbstractImmutableCollection entrySetCache;
   public transient AbstractImmutableCollection keySetCache;
   public transient ImmutableCollection valuesCache;

   @Override
   public Collection values() {
      return getValuesView();
   }

   @Override
   public final void clear() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean containsKey(Object obj) {
      // A key whose lookup returns null counts as absent, and getOrDefault likewise returns the
      // default for such a key.
      return get(obj) != null;
   }

   @Override
   public final boolean containsValue(Object obj) {
      return getValuesView().contains(obj);
   }

   public abstract ImmutableCollection createValues();

   public ImmutableCollection getValuesView() {
      ImmutableCollection view = valuesCache;
      if (view == null) {
         view = createValues();
         valuesCache = view;
      }
      return view;
   }

   @Override
   public final Set entrySet() {
      AbstractImmutableCollection setView = entrySetCache;
      if (setView == null) {
         setView = createEntrySet();
         entrySetCache = setView;
      }
      return setView;
   }

   @Override
   public final boolean equals(Object obj) {
      return CommonUtils.equals(this, obj);
   }

   @Override
   public final Object getOrDefault(Object obj, Object obj2) {
      Object obj3;

      Object listProperty = get(obj);
      if (listProperty != null) {
         obj3 = listProperty;
      } else {
         obj3 = obj2;
      }
      return obj3;
   }

   @Override
   public final int hashCode() {
      return CommonUtils.hashCode(entrySet());
   }

   @Override
   public final boolean isEmpty() {
      return size() == 0;
   }

   @Override
   public final Set keySet() {
      AbstractImmutableCollection setView = keySetCache;
      if (setView == null) {
         setView = createKeySet();
         keySetCache = setView;
      }
      return setView;
   }

   @Override
   public final Object put(Object key, Object value) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void putAll(Map map) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Object remove(Object key) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final String toString() {
      int size = size();
      BaseTag.checkNonnegative(size, "size");
      // The buffer is presized at 8 chars per entry and capped at 2^30, so 10 entries reserve 80
      // chars; the size is passed through checkNonnegative first.
      StringBuilder sb = new StringBuilder((int) Math.min((long) size * 8L, 1073741824L));
      sb.append('{');
      boolean z = true;
      // Entries are separated by ", " and written as key=value, giving for example {a=1, b=2}.
      for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
         if (!z) {
            sb.append(", ");
         }
         sb.append(entry.getKey());
         sb.append('=');
         sb.append(entry.getValue());
         z = false;
      }
      sb.append('}');
      return sb.toString();
   }
}

/*
 * Provides the shared behaviour of a multi-value map whose views come from subclasses. createMap,
 * createValues and createKeySet are called on the first call to asMap, values or keySet while the
 * matching transient field is still null, and that result is then cached and reused.
 * containsValue, equals, hashCode, remove and toString all work through the asMap view, so their
 * results follow whatever map the subclass builds.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractMultimap implements MultiValueMap {

   public transient Collection valuesView;
   public transient Map asMapView;
   public transient Set keySetView;
   public transient Collection entriesView;

   public AbstractMultimap() {
   }

   @Override
   public Collection values() {
      Collection values = this.valuesView;
      if(values == null) {
         values = this.createValues();
         this.valuesView = values;
      }

      return values;
   }

   @Override
   public Map asMap() {
      Map map = this.asMapView;
      if(map == null) {
         map = this.createMap();
         this.asMapView = map;
      }

      return map;
   }

   public boolean containsValue(Object value) {
      // Checks each key's value collection in turn and returns as soon as one contains the value,
      // so the cost grows with the total number of values.
      for(Collection values : (Collection<Collection>) this.asMap().values()) {
         if(values.contains(value)) {
            return true;
         }
      }

      return false;
   }

   public abstract Map createMap();

   public abstract Collection createValues();

   @Override
   public boolean equals(Object other) {
      boolean result = true;
      if(other != this) {
         // Any MultiValueMap can be equal to this one if its asMap view is equal, whatever its
         // implementation.
         if(other instanceof MultiValueMap) {
            MultiValueMap multimap = (MultiValueMap)other;
            result = this.asMap().equals(multimap.asMap());
         } else {
            result = false;
         }
      }

      return result;
   }

   public abstract Set createKeySet();

   public abstract Iterator createEntryIterator();

   @Override
   public final int hashCode() {
      // Taken from the same asMap view that equals compares, so equal multimaps give equal hash
      // codes.
      return this.asMap().hashCode();
   }

   @Override
   public Set keySet() {
      Set keys = this.keySetView;
      if(keys == null) {
         keys = this.createKeySet();
         this.keySetView = keys;
      }

      return keys;
   }

   @Override
   public boolean remove(Object key, Object value) {
      // A missing key gives null here, and the method returns false without touching anything.
      Collection values = (Collection)this.asMap().get(key);
      boolean removed;
      if(values != null && values.remove(value)) {
         removed = true;
      } else {
         removed = false;
      }

      return removed;
   }

   @Override
   public final String toString() {
      return this.asMap().toString();
   }

   public AbstractMultimap(int ignored) {
   }
}

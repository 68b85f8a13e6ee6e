package unnamed;

import java.util.List;

// A source with a name, a URL and a list of items.
public interface ItemSource {
   String getUrl() throws ItemException;
   String getName() throws ItemException;
   /**
    * Raw List: this interface does not fix the element type.
    */
   List getItems() throws ItemException;

   /** The item at index of getItems. */
   default Object itemAt(Integer index) {
      try {
         return getItems().get(index);
      } catch (ItemException e) {
         throw new IllegalStateException(e);
      }
   }
}

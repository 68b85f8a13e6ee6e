/*
 * Wraps a delegate policy and changes its meaning according to kind. Kind 0 matches an ancestor of
 * the element, up to and including the root. Kind 1 is ":is", which passes the delegate's result
 * through. Any other kind is ":not", which negates it. cost and toString use the same three-way
 * split.
 */
package unnamed;

public final class SelectorFilter extends CachingFilter {

   public final int kind;

   public SelectorFilter(Policy delegate, int kind) {
      super(delegate);
      this.kind = kind;
   }

   @Override
   public final int cost() {
      // Kind 0 weighs a delegate cost of 3 as 24, while the other kinds give 3+2 = 5.
      switch(this.kind) {
         case 0:
            return this.delegate.cost() * 8;
         case 1:
         default:
            return this.delegate.cost() + 2;
      }
   }

   @Override
   public final boolean evaluate(Key3 root, Cursor2 element) {
      switch(this.kind) {
         case 0:
            // Matches when any ancestor up to the root matches.
            if(root != element) {
               // The walk begins at the parent, so the element itself is never tested. When the
               // element is the root, the result is false.
               Cursor2 ancestor = element.parentNode;

               while(ancestor != null) {
                  if(this.checkCached(root, ancestor)) {
                     return true;
                  }

                  // The root is tested before the loop stops, so nodes above the root are never
                  // checked.
                  if(ancestor == root) {
                     break;
                  }

                  ancestor = ancestor.parentNode;
               }
            }

            return false;
         case 1:
            // This kind calls delegate.test directly instead of going through checkCached.
            return this.delegate.test(root, element);
         default:
            return !this.checkCached(root, element);
      }
   }

   @Override
   public final String toString() {
      switch(this.kind) {
         case 0:
            return String.format("%s ", new Object[]{this.delegate});
         case 1:
            return String.format(":is(%s)", new Object[]{this.delegate});
         default:
            return String.format(":not(%s)", new Object[]{this.delegate});
      }
   }
}

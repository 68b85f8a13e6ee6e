/*
 * Pairs a prefix with a builder taken from StringBuilderCache and a first flag that starts true.
 */
package unnamed;

public final class StringSection {
   public StringBuilder buffer = StringBuilderCache.acquire();
   public boolean first = true;
   public final String prefix;

   public StringSection(String prefix) {
      this.prefix = prefix;
   }
}

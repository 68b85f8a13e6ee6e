/*
 * Lists three navigation entries, each pairing a drawable resource id for its icon with a string
 * resource id for its label.
 */
package unnamed;

import app.hedgehog.grabber.R;

public enum NavItem {
   DOWNLOADS(R.drawable.ic_nav_downloads, R.string.nav_downloads),
   BROWSER(R.drawable.ic_nav_browser, R.string.nav_browser),
   MEDIA(R.drawable.ic_nav_media, R.string.nav_media);

   /**
    * Built once when the class initializes, so every getEntries call returns this same instance.
    */
   private static final EnumEntries $ENTRIES = new EnumEntries(values());
   private final int icon;
   private final int label;

   private NavItem(int icon, int label) {
      this.icon = icon;
      this.label = label;
   }

   public final int getIcon() {
      return this.icon;
   }

   public final int getLabel() {
      return this.label;
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

}

/*
 * Presents one PlayerResponse as an ItemSource. Name and url are read from its "displayName" and
 * "url" string fields with null passed as the fallback. Items are rebuilt on each call by
 * LocaleHelper.loadAvatars from the same response and the stored course id.
 */
package unnamed;

import java.util.List;

public final class CourseSource implements ItemSource {
   public final PlayerResponse json;

   public final String courseId;

   public CourseSource(PlayerResponse json, String courseId) {
      this.json = json;
      this.courseId = courseId;
   }

   @Override
   public String getName() {
      return this.json.getString("displayName", (String)null);
   }

   @Override
   public String getUrl() {
      return this.json.getString("url", (String)null);
   }

   @Override
   public List getItems() {
      String courseId = this.courseId;
      return LocaleHelper.loadAvatars(this.json, courseId);
   }
}

/*
 * Value key identifying a request by its URL, query parameters, cookies and headers, each map held
 * as an ImmutableMap. Two keys are equal only when all four parts are equal. The hash is built
 * from the same four parts, so equal keys land in the same bucket of a hash-based map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Objects;

public final class RequestKey {
   public final String url;
   public final ImmutableMap queryParams;
   public final ImmutableMap cookies;
   public final ImmutableMap headers;

   public RequestKey(String url, HashMap queryParams, HashMap cookies, HashMap headers) {
      this.url = url;
      this.queryParams = ImmutableMap.copyOf(queryParams);
      this.cookies = ImmutableMap.copyOf(cookies);
      this.headers = ImmutableMap.copyOf(headers);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RequestKey)) {
         return false;
      } else {
         RequestKey key = (RequestKey) other;
         // Objects.equals treats two null URLs as equal and a null against a non-null as unequal;
         // the maps are compared the same way.
         if (!Objects.equals(this.url, key.url)) {
            return false;
         } else if (!Objects.equals(this.queryParams, key.queryParams)) {
            return false;
         } else if (!Objects.equals(this.cookies, key.cookies)) {
            return false;
         } else {
            return Objects.equals(this.headers, key.headers);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Objects.hash combines the four parts in the same order that equals compares them.
      return Objects.hash(this.url, this.queryParams, this.cookies, this.headers);
   }
}

/*
 * Holds one media item's playback settings as final fields and defines equality and hashing over
 * all eight of them. The constructor normalises the media id through MimeTypes.normalize and walks
 * the subtitle configurations once. The eight key constants are base-36 strings of 0 to 7.
 */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Objects;

public final class MediaItem {

   /**
    * Integer.toString(n, 36) gives a single character for n below 36, so these keys are the
    * strings "0" to "7".
    */
   public static final String keyUri = Integer.toString(0, 36);
   public static final String keyMediaId = Integer.toString(1, 36);
   public static final String keyClippingConfiguration = Integer.toString(2, 36);
   public static final String keyDrmConfiguration = Integer.toString(3, 36);
   public static final String keyStreamKeys = Integer.toString(4, 36);
   public static final String keyCustomCacheKey = Integer.toString(5, 36);
   public static final String keySubtitleConfigurations = Integer.toString(6, 36);
   public static final String keyStartPositionMs = Integer.toString(7, 36);
   public final long startPositionMs;
   public final ImageLoader subtitleConfigurations;
   public final Uri uri;
   public final DrmConfig drmConfiguration;
   public final String mediaId;
   public final String customCacheKey;
   public final List streamKeys;
   public final ClippingConfig clippingConfiguration;


   public MediaItem(Uri uri, String mediaId, ClippingConfig clippingConfiguration, DrmConfig drmConfiguration, List streamKeys, String customCacheKey, ImageLoader subtitleConfigurations, long startPositionMs) {
      this.uri = uri;
      // The normalised value is what equals and hashCode later compare.
      this.mediaId = MimeTypes.normalize(mediaId);
      this.clippingConfiguration = clippingConfiguration;
      this.drmConfiguration = drmConfiguration;
      this.streamKeys = streamKeys;
      this.customCacheKey = customCacheKey;
      this.subtitleConfigurations = subtitleConfigurations;
      ParamsBuilder builder = ImageLoader.builder();

      // The converted entries are built but not stored.
      for(int i = 0; i < subtitleConfigurations.size(); ++i) {
         // Every element must be a SubtitleConfig, or the cast throws ClassCastException.
         SubtitleConfig config = (SubtitleConfig)subtitleConfigurations.get(i);
         SubtitleConfigBuilder configBuilder = new SubtitleConfigBuilder();
         configBuilder.uri = config.uri;
         configBuilder.mimeType = config.mimeType;
         configBuilder.language = config.language;
         configBuilder.selectionFlags = config.selectionFlags;
         configBuilder.roleFlags = config.roleFlags;
         configBuilder.label = config.label;
         configBuilder.id = config.id;
         builder.add(new SubtitleEntry(configBuilder));
      }

      builder.build();
      this.startPositionMs = startPositionMs;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if(this == other) {
         result = true;
      } else if(!(other instanceof MediaItem)) {
         result = false;
      } else {
         MediaItem item = (MediaItem)other;
         // uri, streamKeys and subtitleConfigurations are compared directly and must be non-null.
         // The other four fields may be null because Objects.equals handles null.
         if(this.uri.equals(item.uri) && Objects.equals(this.mediaId, item.mediaId) && Objects.equals(this.clippingConfiguration, item.clippingConfiguration) && Objects.equals(this.drmConfiguration, item.drmConfiguration) && this.streamKeys.equals(item.streamKeys) && Objects.equals(this.customCacheKey, item.customCacheKey) && this.subtitleConfigurations.equals(item.subtitleConfigurations) && this.startPositionMs == item.startPositionMs) {
            result = true;
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // The hash is built like a 31-based polynomial over the fields in the same order equals
      // checks them, with each null field adding 0.
      int uriHash = this.uri.hashCode() * 31;
      String mediaId = this.mediaId;
      int mediaIdHash;
      if(mediaId == null) {
         mediaIdHash = 0;
      } else {
         mediaIdHash = mediaId.hashCode();
      }

      int withMediaId = (uriHash + mediaIdHash) * 31;
      ClippingConfig clipping = this.clippingConfiguration;
      int clippingHash;
      if(clipping == null) {
         clippingHash = 0;
      } else {
         clippingHash = clipping.hashCode();
      }

      int withClipping = (withMediaId + clippingHash) * 31;
      DrmConfig drm = this.drmConfiguration;
      int drmHash = 0;
      if(drm != null) {
         drmHash = drm.hashCode();
      }

      int withDrm = (withClipping + drmHash) * 31;
      int withStreamKeys = (withDrm + this.streamKeys.hashCode()) * 31;
      String cacheKey = this.customCacheKey;
      int cacheKeyHash = 0;
      if(cacheKey != null) {
         cacheKeyHash = cacheKey.hashCode();
      }

      int withCacheKey = (withStreamKeys + cacheKeyHash) * 31;
      long startPositionMs = this.startPositionMs;
      // The running int is multiplied by 31 in int arithmetic, then by 31L as a long, and the
      // start position is added. The cast keeps the low 32 bits. For example, a running sum of 1
      // with startPositionMs 5 gives 1*31*31+5 = 966.
      return (int)((this.subtitleConfigurations.hashCode() + withCacheKey) * 31 * 31L + startPositionMs);
   }
}

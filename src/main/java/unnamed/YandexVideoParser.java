/*
 * Resolves a video preview page into a list of candidate stream URLs and a title. fetchVideoInfo
 * takes a page URL, builds the preview URL on the same host, fetches the HTML and passes it to
 * parseClips, which reads two clips objects from the page's embedded preloaded-state JSON. From
 * the entries stored under the video ID it gathers item, direct and embed URLs, orders,
 * deduplicates and filters them, and picks the first non-blank title. selectPlayableStream then
 * resolves those URLs in order until one yields options.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.net.URI;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class YandexVideoParser {

  /**
   * Dot matches newlines so the JSON can span lines; the lazy group stops at the first closing tag
   * after the element with this id.
   */
  public static final RegexPattern PRELOADED_STATE_PATTERN = new RegexPattern(
      "(?s)<noframes\\s+id=\"UniAppVideo-PreloadedState\"[^>]*>(.*?)</noframes>");

  /**
   * Builds a list from the top-level clips object and the clips object under viewer; a missing
   * element or bad JSON gives an empty list.
   */
  public static List parseClips(String html) {
    RegexMatch groups = PRELOADED_STATE_PATTERN.find(html);
    String rawPayload =
        groups != null ? (String) groups.getGroupValues().get(1) : null;
    if (rawPayload == null) {
      return EmptyList.INSTANCE;
    }

    JSONObject parsed;
    Object result;
    try {
      result = new JSONObject(rawPayload);
    } catch (Throwable e) {
      // A parse failure becomes a failure value and then null, so malformed JSON yields an empty
      // list instead of an exception.
      result = ResultUtils.createFailure(e);
    }
    if (result instanceof Failure2) {
      result = null;
    }
    parsed = (JSONObject) result;

    if (parsed == null) {
      return EmptyList.INSTANCE;
    }

    JSONObject clips = parsed.optJSONObject("clips");
    JSONObject viewer = parsed.optJSONObject("viewer");
    return ArrayUtils.asList(
        new JSONObject[] {clips, viewer != null ? viewer.optJSONObject("clips") : null});
  }

  public static String toHttps(String url) {
    Pattern pattern = Pattern.compile("^http://");
    PlayerUtils.requireNotNullNamed(pattern, "compile(...)");
    String result = pattern.matcher(url).replaceFirst("https://");
    PlayerUtils.requireNotNullNamed(result, "replaceFirst(...)");
    return result;
  }

  /**
   * Tries each URL in order; the first that resolves without throwing and has at least one option
   * wins, and if none does, ResolverException is thrown.
   */
  public static VideoInfo selectPlayableStream(YandexVideoPage clock) {
    for (String url : (Iterable<String>) clock.urls) {
      Object tempResult;
      try {
        // Any exception from the resolver only marks this URL as unusable, and the loop moves on
        // to the next.
        tempResult = VideoPageParser.resolveWithDefaultCookie(url, 14, null);
      } catch (Throwable e) {
        tempResult = ResultUtils.createFailure(e);
      }
      if (tempResult instanceof Failure2) {
        tempResult = null;
      }

      VideoInfo videoInfo = (VideoInfo) tempResult;
      if (videoInfo == null || videoInfo.options.isEmpty()) {
        videoInfo = null;
      }
      if (videoInfo != null) {
        VideoInfo resolved = videoInfo;
        // A title found on the page wins over the resolved title.
        String title = clock.title;
        if (title == null) {
          title = resolved.title;
        }

        Iterable options = resolved.options;

        ArrayList options1 = new ArrayList(ListUtils.sizeOf(options));
        for (PageVideoOption option : (Iterable<PageVideoOption>) options) {
          // Referer is the page URL that produced these options.
          Map headers = MapUtils.mapOf(new Pair3("Referer", url));
          Map videoHeaders = option.headers;
          PlayerUtils.requireNotNullParameter(videoHeaders, "map");

          // HlsVariant headers are added after Referer, so a variant's own Referer overrides it.
          AbstractMap mergedHeaders = new LinkedHashMap(headers);
          mergedHeaders.putAll(videoHeaders);
          options1.add(PageVideoOption.copy(option, null, null, null, null, null, mergedHeaders, null, null, null, 7679));
        }

        return VideoInfo.copy(resolved, title, options1, null, null, null, 252);
      }
    }

    throw new ResolverException(R.string.yandex_video_unavailable, new Object[0], null, null, 12);
  }

  /**
   * The first argument is parsed as a page URL and the second is passed to the fetch as the
   * cookie.
   */
  public static YandexVideoPage fetchVideoInfo(String videoId, String headerValue) {
    try {
      String previewUrl;

      String videoId2 = videoId;
      String cookie = headerValue;

      String videoId1 = YandexVideoUrlParser.extractVideoId(videoId2);
      if (videoId1 == null) {
        throw new ResolverException(R.string.yandex_video_unavailable, new Object[0], null, null, 12);
      }

      String filmId = YandexVideoUrlParser.extractVideoId(videoId2);
      if (filmId == null) {
        previewUrl = null;
      } else {

        String trimmedUrl = StringUtils.trim(videoId2).toString();
        URI uri = new URI(trimmedUrl);

        String host = uri.getHost();
        PlayerUtils.requireNotNullNamed(host, "getHost(...)");

        String normalizedHost = host.toLowerCase(Locale.ROOT);
        String separators = "toLowerCase(...)";
        PlayerUtils.requireNotNullNamed(normalizedHost, separators);

        previewUrl = "https://" + normalizedHost + "/video/preview/" + filmId;
      }
      PlayerUtils.requireNotNull(previewUrl);


      String html = HttpUtils.fetchText(previewUrl, previewUrl, cookie, 3145728, null, 112);
      PlayerUtils.requireNotNullParameter(html, "html");
      Iterable clips = parseClips(html);

      // Collects the dups entries stored under the video ID, from each clips object that has one.
      ArrayList<JSONObject> iterable = new ArrayList();
      for (JSONObject obj : (Iterable<JSONObject>) clips) {
        JSONObject dups = obj.optJSONObject("dups");
        JSONObject selected;
        if (dups != null) {
          selected = dups.optJSONObject(videoId1);
        } else {
          selected = null;
        }

        if (selected != null) {
          iterable.add(selected);
        }
      }

      ArrayList iterable1 = new ArrayList();
      for (JSONObject obj : iterable) {
        JSONObject player = obj.optJSONObject("player");

        String videoUrl;
        if (player != null) {
          // optString returns an empty string for a missing key, so these values are null only
          // when the player or host object is missing.
          videoUrl = player.optString("videoUrl");
        } else {
          videoUrl = null;
        }
        JSONObject host = obj.optJSONObject("host");
        String hostUrl;
        if (host != null) {
          hostUrl = host.optString("href");
        } else {
          hostUrl = null;
        }

        IterableUtils.addAll(iterable1, ArrayUtils.asList(new String[] {videoUrl, hostUrl}));
      }

      // Item URLs come from the items object under the same video ID; a present item adds a URL
      // even if it is empty.
      ArrayList iterable2 = new ArrayList();
      for (JSONObject obj : (Iterable<JSONObject>) clips) {
        JSONObject items = obj.optJSONObject("items");
        JSONObject selected;
        if (items != null) {
          selected = items.optJSONObject(videoId1);
        } else {
          selected = null;
        }

        String selectedUrl;
        if (selected != null) {
          selectedUrl = selected.optString("url");
        } else {
          selectedUrl = null;
        }

        if (selectedUrl != null) {
          iterable2.add(selectedUrl);
        }
      }

      // Item URLs come first, then the direct and host URLs from the dups entries.
      List iterable3 = CollectionUtils.concat(iterable2, iterable1);
      ArrayList urls = new ArrayList(ListUtils.sizeOf(iterable));
      for (JSONObject obj : iterable) {
        JSONObject player = obj.optJSONObject("player");
        String embedUrl;
        if (player != null) {
          embedUrl = player.optString("embedUrl");
        } else {
          embedUrl = null;
        }

        urls.add(embedUrl);
      }

      // Embed URLs go first when a direct URL belongs to a known video site.
      List iterable4;
      boolean hasKnownHost = false;
      // With no item or direct URLs, the list is just the embed URLs.
      if (iterable3.isEmpty()) {
        iterable4 = CollectionUtils.concat(iterable3, urls);
      } else {
        Iterator iterator = iterable3.iterator();
        while (iterator.hasNext()) {
          String url = (String) iterator.next();
          if (url != null && VideoSite.Companion.findEntryByUrl(toHttps(url)) != null) {
            hasKnownHost = true;
            break;
          }
        }
        if (hasKnownHost) {
          iterable4 = CollectionUtils.concat(urls, iterable3);
        } else {
          iterable4 = CollectionUtils.concat(iterable3, urls);
        }
      }

      // Duplicates are removed before nulls are dropped and each remaining URL is upgraded to
      // https.
      List parts = CollectionUtils.distinct(iterable4);
      ArrayList iterable5 = new ArrayList(ListUtils.sizeOf(parts));
      for (String part : (List<String>) parts) {
        if (part != null) {
          iterable5.add(toHttps(part));
        }
      }
      ArrayList hlsStreams = new ArrayList();
      for (Object element : iterable5) {
        String raw = (String) element;
        if (HttpUtils.INSTANCE.isSecureUrl(raw)) {
          URI uri = new URI(raw);

          String host = uri.getHost();
          PlayerUtils.requireNotNullNamed(host, "getHost(...)");

          String normalizedHost = host.toLowerCase(Locale.ROOT);
          PlayerUtils.requireNotNullNamed(normalizedHost, "toLowerCase(...)");
          boolean hostAllowed = true;
          for (String host1 : (List<String>) ArrayUtils.asList(new String[] {"ya.ru", "yandex.ru", "yandex.net"})) {
            // A host is rejected if it equals a listed domain or ends with a dot and that domain;
            // with "a.b" listed, "x.a.b" is rejected but "xa.b" is kept.
            if (normalizedHost.equals(host1) || StringUtils2.endsWith(normalizedHost, "." + host1, false)) {
              hostAllowed = false;
              break;
            }
          }
          // URLs that are themselves preview page links, with an extractable video ID, are also
          // skipped.
          if (hostAllowed && YandexVideoUrlParser.extractVideoId(raw) == null) {
            hlsStreams.add(element);
          }
        }
      }
      Collection playable = CollectionUtils.toList(hlsStreams);
      // If no URL survives the filtering, resolution fails with the unavailable message.
      if (playable.isEmpty()) {
        throw new ResolverException(R.string.yandex_video_unavailable, new Object[0], null, null, 12);
      }

      // The HTML is parsed again for the title, and the first non-blank dups title is used; a
      // missing title reads as an empty string and is treated as blank.
      Iterable clips2 = parseClips(html);

      String title = null;
      for (JSONObject obj : (Iterable<JSONObject>) clips2) {
        JSONObject dups = obj.optJSONObject("dups");
        JSONObject selected;
        if (dups != null) {
          selected = dups.optJSONObject(videoId1);
        } else {
          selected = null;
        }

        String candidate;
        if (selected != null) {
          candidate = selected.optString("title");
        } else {
          candidate = null;
        }

        if (candidate == null || StringUtils.isBlank(candidate)) {
          candidate = null;
        }

        if (candidate != null) {
          title = candidate;
          break;
        }
      }
      return new YandexVideoPage(playable, title);
    } catch (Throwable e) {
      // Every throwable, including ResolverException and URI parsing errors, is rethrown as the
      // same object rather than wrapped.
      throw sneakyThrow(e);
    }
  }

  // Rethrows checked exceptions such as URISyntaxException without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so the original exception object propagates unchanged.
    throw (T) thrown;
  }
}

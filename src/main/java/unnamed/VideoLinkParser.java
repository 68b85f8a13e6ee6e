/*
 * Recognizes which video service a user-supplied link belongs to and pulls out that service's
 * media ID. The string-taking methods trim the text, parse it with java.net.URI, turn any parse
 * exception into a Failure2 result that is then treated as null, and accept only the https scheme.
 * detectVideoService lowercases the host, tests host sets and path regexes in a fixed order, and
 * also delegates to the Mail.ru, Twitch, Facebook, Boosty, Sponsr, GetCourse and VideoUrlParser
 * checks. extractVideoId calls detectVideoService first, then re-matches the path with the chosen
 * service's pattern to read a capture group.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * 解析与规范化用户提供的视频链接。
 */
public abstract class VideoLinkParser {
     /**
      * Group 1 is the numeric video ID; an optional channels, groups or showcase prefix and an
      * optional 6 to 20 character hex hash are allowed. Example:
      * /channels/staffpicks/123456/abcdef gives 123456.
      */
     public static final RegexPattern vimeoVideoPattern = new RegexPattern(
               "^/(?:channels/[^/]+/|groups/[^/]+/videos/|showcase/[^/]+/video/)?([0-9]+)(?:/[0-9a-f]{6,20})?/?$");
     /**
      * Matches the player host's /video/<digits> path; group 1 is the ID.
      */
     public static final RegexPattern vimeoPlayerPattern = new RegexPattern("^/video/([0-9]+)/?$");
     public static final RegexPattern mailRuMyPattern = new RegexPattern("");
     public static final RegexPattern mailRuVideoPattern = new RegexPattern("");
     public static final RegexPattern tiktokUserVideoPattern = new RegexPattern("^/@[^/]*/video/([0-9]+)/?$");
     /**
      * Short /v/<digits> form with an optional .html suffix, e.g. /v/7012345.html gives 7012345.
      */
     public static final RegexPattern tiktokVPattern = new RegexPattern("^/v/([0-9]+)(?:\\.html)?/?$");
     public static final RegexPattern tiktokPattern = new RegexPattern("");
     /**
      * The only Twitch pattern that extractVideoId reads an ID from; group 1 is the numeric video
      * ID.
      */
     public static final RegexPattern twitchVideoPattern = new RegexPattern("^/videos/([0-9]+)/?$");
     public static final RegexPattern twitchChannelPattern = new RegexPattern("");
     public static final RegexPattern twitchClipPattern = new RegexPattern("");
     /**
      * Has no capture group, so Reddit links are classified but never given an ID. Example:
      * /r/videos/comments/abc123/title/ matches through the optional /r/<name> prefix, the
      * comments/<id> part and up to two further segments.
      */
     public static final RegexPattern redditPattern = new RegexPattern("^(?:/(?:r|u|user)/[^/]+)?/(?:s/[A-Za-z0-9]+|comments/[a-z0-9]+(?:/[^/]*){0,2})/?$");
     public static final RegexPattern redditShortPattern = new RegexPattern("");
     /**
      * Group 1 is the account name or i/web and group 2 the status ID, which extractVideoId
      * returns; a trailing /video/N or /photo/N with a single digit is allowed. Example:
      * /i/web/status/1555/video/1 gives 1555.
      */
     public static final RegexPattern xStatusPattern = new RegexPattern("^/([A-Za-z0-9_]+|i/web)/status/([0-9]+)(?:/(?:video|photo)/[0-9])?/?$");
     /**
      * Group 1 is a 32 character lowercase hex ID under one of four path prefixes.
      */
     public static final RegexPattern rutubePattern = new RegexPattern("^/(?:video|video/private|shorts|play/embed)/([0-9a-f]{32})/?$");
     public static final RegexPattern pinterestHostPattern = new RegexPattern("");
     /**
      * An optional slug ending in -- may precede the 5 to 25 digit ID in group 1. Example:
      * /pin/my-recipe--123456789/ gives 123456789.
      */
     public static final RegexPattern pinterestPattern = new RegexPattern("^/pin/(?:[^/]*--)?([0-9]{5,25})(?:/sent)?/?$");
     public static final RegexPattern pinItPattern = new RegexPattern("");
     /**
      * Has no capture group; any .html page under /video/ is classified, but no ID is ever
      * extracted from it.
      */
     public static final RegexPattern tvzvezdaPattern = new RegexPattern("^/video/.+\\.html$");
     /**
      * Group 1 is a 24 character lowercase hex ID under one of three path prefixes.
      */
     public static final RegexPattern xiaohongshuPattern = new RegexPattern("^/(?:red_video|explore|discovery/item)/([0-9a-f]{24})/?$");
     /**
      * Group 1 is a 5 to 12 character alphanumeric ID, with or without an /embed prefix.
      */
     public static final RegexPattern dailymotionPattern = new RegexPattern("^/(?:embed/)?video/([A-Za-z0-9]{5,12})/?$");
     public static final RegexPattern dailymotionShortPattern = new RegexPattern("");
     public static final RegexPattern likeePattern = new RegexPattern("");
     /**
      * Hosts are lowercased before being looked up here, so entries must be lowercase to match.
      */
     public static final Set<String> knownRedditHosts = ArrayUtils.setOf(new String[]{
               "reddit.com", "", "", "old.reddit.com", "new.reddit.com", "m.reddit.com", ""});

     /**
      * 从播放器链接的 video= 查询参数中取出视频 ID。
      */
     public static String extractPlayerVideoId(URI uri) {
          // Works on the raw query, so percent-escapes in the value stay undecoded; a missing
          // query becomes an empty string, no item matches, and null is returned.
          String rawQuery = uri.getRawQuery();
          String param = null;
          // The first item starting with video= wins; any later ones are ignored.
          Iterator iterator = StringUtils.split(rawQuery == null ? "" : rawQuery, new char[]{}, 6).iterator();
          while (iterator.hasNext()) {
               String item = (String) iterator.next();
               if (StringUtils.startsWith(item, "video=", false)) {
                    param = item;
                    break;
               }
          }
          if (param != null) {
               // The text after the first '=' is the ID, e.g. video=x7abc gives x7abc.
               String videoId = StringUtils.substringAfter(param, '=', param);
               // The ID is returned only on a path beginning with /player, and only if, prefixed
               // with a slash, it passes the same pattern used for short Dailymotion links;
               // otherwise the result is null.
               if (StringUtils.startsWith(uri.getPath() != null ? uri.getPath() : "", "/player", false)
                         && dailymotionShortPattern.matches("/" + videoId))
                    return videoId;
          }
          return null;
     }

     /**
      * Returns a canonical my.mail.ru link for a recognized Mail.ru video URL, or null;
      * detectVideoService uses any non-null result as its Mail.ru test.
      */
     public static String normalizeMailRuUrl(String value) {
          Object result;
          try {
               // Parse errors of any kind are caught and wrapped by ResultUtils.createFailure
               // instead of propagating to the caller.
               result = new URI(StringUtils.trim(value).toString());
          } catch (Throwable e) {
               result = ResultUtils.createFailure(e);
          }
          // 解析失败时 uri 为 null
          URI uri = (URI) (result instanceof Failure2 ? null : result);
          // Only https links are considered; the host is lowercased before comparison, while the
          // path keeps its case.
          if (uri != null && PlayerUtils.areEqual(uri.getScheme(), "https")) {
               String authority = uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null;
               String path = uri.getPath() != null ? uri.getPath() : "";
               // A link already on the my host with a matching path is returned as the trimmed
               // input, unchanged.
               if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"my.mail.ru", ""}), authority) &&
                         mailRuMyPattern.matches(path)) return StringUtils.trim(value).toString();
               // Links on video.mail.ru are rebuilt on my.mail.ru from capture groups 1 and 2; the
               // path match is tried before the host is checked.
               RegexMatch matchResult = mailRuVideoPattern.match(path);
               if (matchResult != null && PlayerUtils.areEqual(authority, "video.mail.ru")) {
                    Object authorityId = ((MatchGroups) matchResult.getGroups()).get(1);
                    Object videoId = ((MatchGroups) matchResult.getGroups()).get(2);
                    return "https://my.mail.ru/" + authorityId + "/video/" + videoId;
               }
          }
          return null;
     }

     /**
      * Checks run in a fixed order and the first hit decides the service, so a link that fits two
      * rules is reported as the earlier one. Returns null for unparseable or non-https text and
      * when no rule fits.
      */
     public static VideoService detectVideoService(String value) {
          Object result;
          try {
               result = new URI(StringUtils.trim(value).toString());
          } catch (Throwable e) {
               result = ResultUtils.createFailure(e);
          }
          URI uri = (URI) (result instanceof Failure2 ? null : result);
          if (uri == null || !PlayerUtils.areEqual(uri.getScheme(), "https")) {
               return null;
          }
          String path;
          String host;
          if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"vimeo.com", ""}),
                    uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null)) {
               String videoPath = uri.getPath() != null ? uri.getPath() : "";
               if (vimeoVideoPattern.matches(videoPath)) return VideoService.VIMEO;
          }
          host = uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null;
          if (PlayerUtils.areEqual(host, "player.vimeo.com")) {
               path = uri.getPath() != null ? uri.getPath() : "";
               if (vimeoPlayerPattern.matches(path)) return VideoService.VIMEO;
          }
          // Delegates to normalizeMailRuUrl, which parses the same text again on its own.
          if (normalizeMailRuUrl(value) != null) return VideoService.MAIL;

          // On these TikTok hosts the user-video and /v/ forms are tried before the combined
          // startsWith and tiktokPattern check.
          if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"tiktok.com", "", "m.tiktok.com"}),
                    uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null)) {
               if (tiktokUserVideoPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.TIKTOK;
               if (tiktokVPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.TIKTOK;
               if (StringUtils.startsWith(uri.getPath() != null ? uri.getPath() : "", "", false)
                         && tiktokPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.TIKTOK;
          }
          if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"", ""}), uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null)
                    && tiktokPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.TIKTOK;
          // Numeric video paths on the main Twitch hosts are caught here; channel and clip links
          // fall through to extractTwitchId on the next line.
          if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"twitch.tv", "", "m.twitch.tv"}),
                    uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null)
                    && twitchVideoPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.TWITCH;
          if (extractTwitchId(value) != null) return VideoService.TWITCH;
          if (CollectionUtils.contains(knownRedditHosts, uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null)
                    && redditPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.REDDIT;
          // The short Reddit hosts are checked with their own path pattern instead of
          // redditPattern.
          if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"redd.it", "v.redd.it"}), uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null)
                    && redditShortPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.REDDIT;
          if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"", "", "", "", "", ""}), uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null)
                    && xStatusPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.X;
          if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"rutube.ru", "", "m.rutube.ru"}), uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null)
                    && rutubePattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.RUTUBE;
          // Pinterest hosts are matched by a regex rather than a fixed set; the pin.it form is
          // checked next.
          if (uri.getHost() != null && pinterestHostPattern.matches(uri.getHost().toLowerCase(Locale.ROOT))
                    && pinterestPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.PINTEREST;
          if (PlayerUtils.areEqual(uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null, "pin.it")
                    && pinItPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.PINTEREST;
          if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"", ""}), uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null)
                    && xiaohongshuPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.XIAOHONGSHU;
          if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"dailymotion.com", "www.dailymotion.com"}), uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null)
                    && dailymotionPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.DAILYMOTION;
          if (PlayerUtils.areEqual(uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null, "")
                    && dailymotionShortPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.DAILYMOTION;
          // Player embeds on geo.dailymotion.com count only when extractPlayerVideoId finds a
          // valid video= ID in the query.
          if (PlayerUtils.areEqual(uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null, "geo.dailymotion.com")
                    && extractPlayerVideoId(uri) != null) return VideoService.DAILYMOTION;

          // FacebookParser.extractVideoId is tried first; failing that, the text is parsed again
          // and fb.watch links are tested against usernamePattern, Facebook hosts against
          // sharePattern.
          if (FacebookParser.extractVideoId(value) != null) return VideoService.FACEBOOK;
          Object facebookResult;
          try {
               facebookResult = new URI(StringUtils.trim(value).toString());
          } catch (Throwable e) {
               facebookResult = ResultUtils.createFailure(e);
          }
          URI facebookUri = (URI) (facebookResult instanceof Failure2 ? null : facebookResult);
          if (facebookUri != null && PlayerUtils.areEqual(facebookUri.getScheme(), "https")) {
               if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"fb.watch", ""}),
                         facebookUri.getHost() != null ? facebookUri.getHost().toLowerCase(Locale.ROOT) : null)
                         && FacebookParser.usernamePattern.matches(facebookUri.getPath() != null ? facebookUri.getPath() : ""))
                    return VideoService.FACEBOOK;
               if (CollectionUtils.contains(FacebookParser.facebookHosts,
                         facebookUri.getHost() != null ? facebookUri.getHost().toLowerCase(Locale.ROOT) : null)
                         && FacebookParser.sharePattern.matches(facebookUri.getPath() != null ? facebookUri.getPath() : ""))
                    return VideoService.FACEBOOK;
          }

          if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"likee.video", "www.likee.video", "l.likee.video"}), uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null)
                    && likeePattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.LIKEE;
          // The Boosty and Sponsr parsers receive the original, untrimmed text, and any non-null
          // result counts as a match.
          if (BoostyParser.parseBoostyUrl(value) != null) return VideoService.BOOSTY;
          if (SponsrUrlParser.parseVideoUrl(value) != null) return VideoService.SPONSR;
          if (CollectionUtils.contains(ArrayUtils.setOf(new String[]{"", ""}), uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null)
                    && tvzvezdaPattern.matches(uri.getPath() != null ? uri.getPath() : "")) return VideoService.TVZVEZDA;
          if (LessonUrls.isGetCourseUrl(value)) return VideoService.GETCOURSE;
          // As the final fallback, any non-null VideoUrlParser key maps to PORNHUB; otherwise no
          // service is recognized.
          return VideoUrlParser.extractVideoKey(value) != null ? VideoService.PORNHUB : null;
     }

     public static String extractTwitchId(String value) {
          Object result;
          try {
               result = new URI(StringUtils.trim(value).toString());
          } catch (Throwable e) {
               result = ResultUtils.createFailure(e);
          }
          URI uri = (URI) (result instanceof Failure2 ? null : result);
          if (uri != null) {
               String path;
               boolean isEmbed;
               boolean isClips;
               // Clearing uri makes a non-https link skip all host checks and reach the final
               // null.
               if (!PlayerUtils.areEqual(uri.getScheme(), "https")) uri = null;
               if (uri != null) {
                    path = uri.getPath() != null ? uri.getPath() : "";
                    String authority = uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null;
                    if (!PlayerUtils.areEqual(authority, "www.twitch.tv") &&
                              !PlayerUtils.areEqual(authority, "twitch.tv") && !PlayerUtils.areEqual(authority, "m.twitch.tv")) {
                         isClips = PlayerUtils.areEqual(authority, "clips.twitch.tv");
                         if (isClips) {
                              // A path counts as the embed player when it is exactly /embed or its
                              // part before the last slash is /embed; for example, /embed/ gives
                              // /embed.
                              isEmbed = PlayerUtils.areEqual(path, "/embed") || PlayerUtils.areEqual(StringUtils.substringBeforeLast(path, '/'), "/embed");
                              String id = null;
                              if (isEmbed) {
                                   // 嵌入播放器的剪辑 ID 在 clip= 查询参数中
                                   String rawQuery = uri.getRawQuery();
                                   String query = null;
                                   // Only the first clip= item is read from the raw, undecoded
                                   // query.
                                   Iterator iterator = StringUtils.split(rawQuery != null ? rawQuery : "", new char[]{}, 6).iterator();
                                   while (iterator.hasNext()) {
                                        String item = (String) iterator.next();
                                        if (StringUtils.startsWith(item, "clip=", false)) {
                                             query = item;
                                             break;
                                        }
                                   }
                                   if (query != null) {
                                        id = StringUtils.substringAfter(query, '=', query);
                                        // The ID is kept only if, with a leading slash, it matches
                                        // the same clip pattern used for plain clip paths;
                                        // otherwise null is returned.
                                        if (!twitchClipPattern.matches("/" + id))
                                             id = null;
                                   }

                                   return id;
                              } else {
                                   // Non-embed clip paths carry the ID in group 1 of
                                   // twitchClipPattern.
                                   RegexMatch matchResult = twitchClipPattern.match(path);
                                   return matchResult != null ? (String) ((MatchGroups) matchResult.getGroups()).get(1) : null;
                              }
                         }
                         return null;
                    }
                    RegexMatch matchResult = twitchChannelPattern.match(path);
                    return matchResult != null ? (String) ((MatchGroups) matchResult.getGroups()).get(1) : null;
               }
          }
          return null;
     }

     /**
     * 基于当前平台的解析规则，从 URL 中提取可用的媒体标识。
     *
     * @param value 待解析的分享链接或原始 URL
     * @return 提取到的媒体 ID；无法识别时返回 null
     */
     public static String extractVideoId(String value) throws URISyntaxException {
          // Trimmed once here, so the later new URI(value) calls parse the same text that
          // detectVideoService trims and parses.
          value = StringUtils.trim(value).toString();
          // detectVideoService returns null whenever its own parse fails, so the cases below run
          // only for text that parsed there.
          VideoService hostType = detectVideoService(value);
          if (hostType == null) {
               return null;
          }
          // Each case re-parses the text and re-applies its service's pattern, so a link that
          // detectVideoService recognized through a different rule can still yield null.
          switch (hostType) {
               case TIKTOK: {
                    String path = (new URI(value)).getPath();
                    if (path == null) path = "";

                    // Only the user-video and /v/ forms carry an ID here; TikTok links recognized
                    // only through tiktokPattern give null.
                    RegexMatch rawVideoId = tiktokUserVideoPattern.match(path);
                    if (rawVideoId == null) {
                         rawVideoId = tiktokVPattern.match(path);
                    }
                    return rawVideoId != null ? (String) ((MatchGroups) rawVideoId.getGroups()).get(1) : null;
               }
               case VIMEO: {
                    String path = (new URI(value)).getPath();
                    if (path == null) path = "";

                    // The video-page pattern is tried before the player pattern, whatever host the
                    // link uses.
                    RegexMatch rawVideoId = vimeoVideoPattern.match(path);
                    if (rawVideoId == null) {
                         rawVideoId = vimeoPlayerPattern.match(path);
                    }
                    return rawVideoId != null ? (String) ((MatchGroups) rawVideoId.getGroups()).get(1) : null;
               }
               case TWITCH: {
                    String path = (new URI(value)).getPath();
                    // Only numeric /videos/ paths give an ID; channel and clip links recognized
                    // through extractTwitchId give null here.
                    RegexMatch rawVideoId = twitchVideoPattern.match(path != null ? path : "");
                    return rawVideoId != null ? (String) ((MatchGroups) rawVideoId.getGroups()).get(1) : null;
               }
               case X: {
                    String path = (new URI(value)).getPath();
                    RegexMatch rawVideoId = xStatusPattern.match(path != null ? path : "");
                    // Group 2 is the status ID, e.g. /jack/status/20 gives 20.
                    return rawVideoId != null ? (String) ((MatchGroups) rawVideoId.getGroups()).get(2) : null;
               }
               case RUTUBE: {
                    String path = (new URI(value)).getPath();
                    RegexMatch rawVideoId = rutubePattern.match(path != null ? path : "");
                    return rawVideoId != null ? (String) ((MatchGroups) rawVideoId.getGroups()).get(1) : null;
               }
               case PINTEREST: {
                    String path = (new URI(value)).getPath();
                    RegexMatch rawVideoId = pinterestPattern.match(path != null ? path : "");
                    return rawVideoId != null ? (String) ((MatchGroups) rawVideoId.getGroups()).get(1) : null;
               }
               case XIAOHONGSHU: {
                    String path = (new URI(value)).getPath();
                    RegexMatch rawVideoId = xiaohongshuPattern.match(path != null ? path : "");
                    return rawVideoId != null ? (String) ((MatchGroups) rawVideoId.getGroups()).get(1) : null;
               }
               case FACEBOOK:
                    return FacebookParser.extractVideoId(value);
               case BOOSTY: {
                    Pair3 boostyResult = BoostyParser.parseBoostyUrl(value);
                    // Both parsers return a Pair3 whose second element is taken as the ID.
                    return boostyResult != null ? (String) boostyResult.second : null;
               }
               case SPONSR: {
                    Pair3 sponsrResult = SponsrUrlParser.parseVideoUrl(value);
                    return sponsrResult != null ? (String) sponsrResult.second : null;
               }
               case GETCOURSE:
                    return LessonUrls.extractLessonId(value);
               case PORNHUB:
                    return VideoUrlParser.extractVideoKey(value);
               case LIKEE: {
                    String path = (new URI(value)).getPath();
                    RegexMatch rawVideoId = likeePattern.match(path != null ? path : "");
                    if (rawVideoId != null) {
                         // 取第一个非空的捕获组
                         Object found = null;
                         // Group 0 is the whole match, so dropping one leaves just the capture
                         // groups; null is returned if every one is empty.
                         Iterator iterator = CollectionUtils.drop(1, rawVideoId.getGroups()).iterator();
                         while (iterator.hasNext()) {
                              Object item = iterator.next();
                              if (((String) item).length() > 0) {
                                   found = item;
                                   break;
                              }
                         }
                         return (String) found;
                    }
                    return null;
               }
               case DAILYMOTION: {
                    URI uri = new URI(value);
                    String authority = uri.getHost() != null ? uri.getHost().toLowerCase(Locale.ROOT) : null;
                    // Player links on geo.dailymotion.com keep their ID in the query, so they take
                    // the extractPlayerVideoId path instead of the path patterns.
                    if (PlayerUtils.areEqual(authority, "geo.dailymotion.com")) {
                         return extractPlayerVideoId(uri);
                    }
                    String path = uri.getPath() != null ? uri.getPath() : "";
                    RegexMatch rawVideoId = dailymotionPattern.match(path);
                    if (rawVideoId == null) {
                         // The short-link pattern is the fallback when the full video path does
                         // not match.
                         rawVideoId = dailymotionShortPattern.match(uri.getPath() != null ? uri.getPath() : "");
                    }
                    return rawVideoId != null ? (String) ((MatchGroups) rawVideoId.getGroups()).get(1) : null;
               }
               // MAIL, REDDIT and TVZVEZDA have no extraction case and reach here, returning null.
               default:
                    return null;
          }
     }
}

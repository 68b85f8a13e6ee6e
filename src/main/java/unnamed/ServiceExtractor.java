/*
 * Recognises media links for several services and converts between URLs and ids, with one
 * behaviour per kind value shared by the eight constants. acceptsUrl tests a URL, resolveOne
 * extracts an id from it, and resolve turns an id back into a URL. resolveWithParams prepends an
 * instance base for kinds 3 and 4. Each override switches on kind and hands any kind it does not
 * list to the Resolver superclass or to a default branch. Some branches make network calls: a
 * Bandcamp page fetch, a band-details POST, and SoundCloud API resolution.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class ServiceExtractor extends Resolver {
    public static final ServiceExtractor BANDCAMP = new ServiceExtractor(0);
    public static final ServiceExtractor BANDCAMP_ALBUM = new ServiceExtractor(1);
    public static final ServiceExtractor MEDIA_CCC = new ServiceExtractor(2);
    public static final ServiceExtractor PEERTUBE_CHANNEL = new ServiceExtractor(3);
    public static final ServiceExtractor PEERTUBE_PLAYLIST = new ServiceExtractor(4);
    public static final ServiceExtractor SOUNDCLOUD_USER = new ServiceExtractor(5);
    public static final ServiceExtractor SOUNDCLOUD_SET = new ServiceExtractor(6);
    public static final ServiceExtractor YOUTUBE_PLAYLIST = new ServiceExtractor(7);

    /**
     * Values 0 to 7 match the constants above; any kind a switch does not list takes that switch's
     * default branch.
     */
    public final int kind;

    public ServiceExtractor(int kind) {
        this.kind = kind;
    }

    // Expands the short "a/" and "c/" path prefixes to "accounts/" and "video-channels/".
    public static final String normalizePath(String path) {
        // Only one leading slash is dropped. For "a/x", rest is "/x" and keeps its own slash. Any
        // other path comes back only stripped, e.g. "accounts/x" from "/accounts/x".
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        String rest;
        String prefix;
        if (path.startsWith("a/")) {
            rest = path.substring(1);
            prefix = "accounts";
        } else {
            if (!path.startsWith("c/")) {
                return path;
            }
            rest = path.substring(1);
            prefix = "video-channels";
        }
        return Texts.concat(prefix, rest);
    }

    @Override
    public final boolean acceptsUrl(final String s) throws ExtractorException {
        switch (this.kind) {
            // Default branch, used by kind 7: the URL is accepted exactly when resolveOne returns
            // without throwing.
            default: {
                boolean b;
                try {
                    this.resolveOne(s);
                    b = true;
                }
                catch (ExtractorException ex) {
                    b = false;
                }
                return b;
            }
            case 0: {
                final String lowerCase = s.toLowerCase();
                final String s2 = lowerCase;
                final String[] split = s2.split("/");
                return ((split.length == 3 || split.length == 4) && (split.length != 4 || split[3].equals("releases") || split[3].equals("music") || split[3].equals("album") || split[3].equals("track")) && !split[2].equals("daily.bandcamp.com") && BandcampSupport.isSupportedDomain(s2));
            }
            case 1: {
                final String lowerCase2 = s.toLowerCase();
                // Pattern.matches needs the whole lowercased URL to fit the pattern; the domain
                // check then sees the original casing.
                if (!Pattern.matches("https?://.+\\..+/album/.+", lowerCase2)) {
                    return false;
                }
                return BandcampSupport.isSupportedDomain(s);
            }
            case 2: {
                boolean b2 = false;
                try {
                    // Only a non-null id counts; a thrown ExtractorException is swallowed and
                    // means false.
                    final String id = this.resolveOne(s);
                    if (id != null) {
                        b2 = true;
                    }
                }
                catch (ExtractorException ex2) {
                    // no id means the URL is not accepted
                }
                return b2;
            }
            case 3: {
                try {
                    // only checks that the URL is well-formed
                    new URL(s);
                    // This is a substring test on the raw string, so "/c/" anywhere in the URL,
                    // even in the query, is enough.
                    return s.contains("/accounts/") || s.contains("/a/") || s.contains("/video-channels/") || s.contains("/c/");
                }
                catch (MalformedURLException ex3) {
                    return false;
                }
            }
            case 4: {
                try {
                    new URL(s);
                    // The URL must be well-formed and carry a playlist id that resolveOne can
                    // extract.
                    this.resolveOne(s);
                    return true;
                }
                catch (ExtractorException | MalformedURLException ex4) {
                    return false;
                }
            }
            case 5: {
                final String lowerCase3 = s.toLowerCase();
                final String s3 = lowerCase3;
                // The input is lowercased first, so mixed-case hosts and names pass. The ^ and $
                // anchors make find() test the whole string.
                return Pattern.compile("^https?://(www\\.|m\\.)?soundcloud.com/[0-9a-z_-]+(/((tracks|albums|sets|reposts|followers|following)/?)?)?([#?].*)?$").matcher(s3).find();
            }
            case 6: {
                final String lowerCase4 = s.toLowerCase();
                final String s4 = lowerCase4;
                return Pattern.compile("^https?://(www\\.|m\\.)?soundcloud.com/[0-9a-z_-]+/sets/[0-9a-z_-]+/?([#?].*)?$").matcher(s4).find();
            }
        }
    }

    @Override
    public ListLinkInfo createFromUrl(final String argUrl) throws ExtractorException {
        switch (this.kind) {
            default:
                return super.createFromUrl(argUrl);
            case 7:
                try {
                    final URL url = UrlUtils.stringToUrl(argUrl);
                    final String listId = UrlUtils.getQueryValue(url, "list");
                    if (listId != null) {
                        if (listId.startsWith("RD")) {
                            String videoId = UrlUtils.getQueryValue(url, "v");
                            if (videoId == null) {
                                videoId = YoutubeHelper.videoIdFromMixId(listId);
                            }
                            return new ListLinkInfo(new LinkInfo(argUrl, "https://www.youtube.com/watch?v=" + videoId + "&list=" + listId, listId));
                        }
                    }
                }
                catch (MalformedURLException ex) {
                    throw new ExtractorException(Texts.concat("Error could not parse URL: ", ex.getMessage()), ex);
                }
                return super.createFromUrl(argUrl);
        }
    }

    @Override
    public final String resolve(final String str, final ArrayList<String> list) throws ExtractorException {
        switch (this.kind) {
            // Default branch, used by kind 7: str is a YouTube playlist id.
            default: {
                return Texts.concat("https://www.youtube.com/playlist?list=", str);
            }
            // POSTs a JSON body holding band_id to the Bandcamp band details API, using the
            // configured localization or DEFAULT. A response with an error key means the id was
            // not found.
            case 0: {
                PlayerResponse playerResponse;
                try {
                    final ObjectParser parser = JsonParsing.objectParser();
                    final Map headers = Collections.EMPTY_MAP;
                    final JsonBuilder builder = new JsonBuilder();
                    builder.beginObject();
                    builder.put("band_id", str);
                    builder.endObject();
                    // The writer must be balanced and non-empty before close; otherwise
                    // JsonWriteException is thrown.
                    if (builder.depth > 0) {
                        throw new JsonWriteException("Unclosed JSON objects and/or arrays when closing writer");
                    }
                    if (builder.empty) {
                        throw new JsonWriteException("Nothing was written to the JSON writer");
                    }
                    builder.close();
                    final byte[] body = builder.out.toString().getBytes(StandardCharsets.UTF_8);
                    final LocaleSetting localization = ServiceConfig.localization;
                    playerResponse = (PlayerResponse) parser.parse((String) HttpFetcher.post("https://bandcamp.com/api/mobile/22/band_details", headers, body, localization == null ? LocaleSetting.DEFAULT : localization).body);
                }
                catch (IOException | InvalidJsonException ex) {
                    throw new ExtractorException("Could not download band details", ex);
                }
                if (playerResponse.has("error")) {
                    throw new ExtractorException("JSON does not contain a channel URL (invalid id?) or is otherwise invalid");
                }
                return UrlUtils.toHttps(playerResponse.getString("bandcamp_url", null));
            }
            // For kind 1 the id is already the album URL, so it is only switched to https.
            case 1: {
                return UrlUtils.toHttps(str);
            }
            case 2: {
                return Texts.concat("https://media.ccc.de/c/", str);
            }
            case 3: {
                // Kinds 3 and 4 resolve against a fixed instance base; their resolveWithParams
                // branches do not use list.
                return this.resolveWithParams(str, list, "https://framatube.org");
            }
            case 4: {
                return this.resolveWithParams(str, list, "https://framatube.org");
            }
            case 5: {
                try {
                    // Any failure of the SoundCloud lookup, checked or not, is rewrapped with its
                    // own message.
                    return SoundCloudHelper.resolveUrl("https://api.soundcloud.com/users/" + str);
                }
                catch (Exception ex2) {
                    throw new ExtractorException(ex2.getMessage(), ex2);
                }
            }
            case 6: {
                try {
                    return SoundCloudHelper.resolveUrl("https://api.soundcloud.com/playlists/" + str);
                }
                catch (Exception ex3) {
                    throw new ExtractorException(ex3.getMessage(), ex3);
                }
            }
        }
    }

    @Override
    public String resolveWithParams(final String strRef, final ArrayList<String> list, final String s) throws ExtractorException {
        switch (this.kind) {
            default: {
                return super.resolveWithParams(strRef, list, s);
            }
            case 3: {
                // String.matches needs the whole id to be one prefixed segment such as "c/news",
                // which normalizePath then expands. A bare name such as "news" is taken as an
                // account.
                if (strRef.matches("((accounts|a)|(video-channels|c))/([^/?&#]*)")) {
                    return Texts.concat3(s, "/", normalizePath(strRef));
                }
                return Texts.concat3(s, "/accounts/", strRef);
            }
            case 4: {
                return Texts.concat3(s, "/api/v1/video-playlists/", strRef);
            }
        }
    }

    @Override
    public LinkInfo linkFromUrl(final String s) throws ExtractorException {
        switch (this.kind) {
            default: {
                return super.linkFromUrl(s);
            }
            // Goes through createFromUrl so that mix lists get their watch URL.
            case 7: {
                return this.createFromUrl(s);
            }
        }
    }

    @Override
    public String resolveOne(final String str) throws ExtractorException {
        switch (this.kind) {
            default: {
                return super.resolveOne(str);
            }
            // Reads the band id from the JSON in the page's data-band attribute. Network, JSON and
            // index errors all become "Download failed".
            case 0: {
                try {
                    return String.valueOf(BandcampPageParser.extractJson((String) HttpFetcher.get(UrlUtils.toHttps(str)).body, "data-band").getLong(0L, "id"));
                }
                catch (IOException | ArrayIndexOutOfBoundsException | InvalidJsonException ex) {
                    throw new ExtractorException("Download failed", ex);
                }
            }
            case 2: {
                // Group 1 is the segment after a conferences path or a /b/ or /c/ path, e.g.
                // "36c3" from media.ccc.de/c/36c3.
                return RegexParser.matchGroup("(?:(?:(?:api\\.)?media\\.ccc\\.de/public/conferences/)|(?:media\\.ccc\\.de/[bc]/))([^/?&#]*)", 1, str);
            }
            case 3: {
                // Group 0 is the whole match including its leading slash, e.g. "/a/foo" from
                // ".../a/foo?x=1". normalizePath turns it into the "accounts" form, which
                // resolveWithParams later accepts.
                return normalizePath(RegexParser.matchGroup("/((accounts|a)|(video-channels|c))/([^/?&#]*)", 0, str));
            }
            case 4: {
                String id;
                try {
                    // The watch-path and /w/p/ forms are tried first; if they fail, the
                    // /video-playlists/ form is tried and its failure propagates.
                    id = RegexParser.matchGroup("(/videos/watch/playlist/|/w/p/)([^/?&#]*)", 2, str);
                }
                catch (ExtractorException ne3) {
                    id = RegexParser.matchGroup("/video-playlists/([^/?&#]*)", 1, str);
                }
                return id;
            }
            case 5: {
                // This is the same pattern as acceptsUrl, but here it is applied to str without
                // lowercasing.
                UrlUtils.checkUrl(Pattern.compile("^https?://(www\\.|m\\.)?soundcloud.com/[0-9a-z_-]+(/((tracks|albums|sets|reposts|followers|following)/?)?)?([#?].*)?$"), str);
                try {
                    return SoundCloudHelper.resolveId(str);
                }
                catch (Exception ex) {
                    throw new ExtractorException(ex.getMessage(), ex);
                }
            }
            case 6: {
                UrlUtils.checkUrl(Pattern.compile("^https?://(www\\.|m\\.)?soundcloud.com/[0-9a-z_-]+/sets/[0-9a-z_-]+/?([#?].*)?$"), str);
                try {
                    return SoundCloudHelper.resolveId(str);
                }
                catch (Exception ex2) {
                    throw new ExtractorException("Could not get id of url: " + str + " " + ex2.getMessage(), ex2);
                }
            }
            case 7: {
                try {
                    final URL url = UrlUtils.stringToUrl(str);
                    // The URL must pass UrlUtils.isHttp and be on YouTube or on a mirror host,
                    // with the host compared lowercased in Locale.ROOT.
                    if (!UrlUtils.isHttp(url) || (!YoutubeHelper.isYoutubeUrl(url) && !YoutubeHelper.mirrorHosts.contains(url.getHost().toLowerCase(Locale.ROOT)))) {
                        throw new ExtractorException("the url given is not a YouTube-URL");
                    }
                    final String path = url.getPath();
                    if (!path.equals("/watch") && !path.equals("/playlist")) {
                        throw new ExtractorException("the url given is neither a video nor a playlist URL");
                    }
                    final String listId = UrlUtils.getQueryValue(url, "list");
                    if (listId == null) {
                        throw new ExtractorException("the URL given does not include a playlist");
                    }
                    // List ids need at least 10 characters from letters, digits, underscore and
                    // hyphen.
                    if (!listId.matches("[a-zA-Z0-9_-]{10,}")) {
                        throw new ExtractorException("the list-ID given in the URL does not match the list pattern");
                    }
                    return listId;
                }
                catch (Exception ex3) {
                    throw new ExtractorException(Texts.concat("Error could not parse URL: ", ex3.getMessage()), ex3);
                }
            }
        }
    }
}

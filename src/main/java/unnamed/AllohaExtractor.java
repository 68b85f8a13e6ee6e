/*
 * Turns an embedded player URL into a VideoInfo that holds one option per quality height and one
 * URL per voiceover. getAllohaConfig reads its settings block from the cached payload in
 * ResolverHelpers. resolvePlayer first moves the URL from a retired host onto the current domain,
 * using an optional fetched domains script or else the config. It then posts a loader to the main
 * thread and blocks until it gets a JSON hlsSource result. It probes the first voiceover's
 * qualities with Origin/Referer headers and reads one HLS playlist through fetchBody to get a
 * duration for size estimates. Each failure ends in a ResolverException that carries a string
 * resource.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import app.hedgehog.grabber.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AllohaExtractor {
    /**
     * Group 1 is the opening quote, and the \1 backreference makes the closing quote match it.
     * Group 2 is an https URL whose query contains token_movie=<alnum> or
     * kp=<digits>&token=<alnum>, with &amp; separators also accepted.
     */
    public static final RegexPattern SRC_PATTERN = new RegexPattern("(?i)\\b(?:src|data-src|data-lfh-src)\\s*=\\s*([\"'])(https://[^\"']+/\\?(?:[^\"']*&(?:amp;)?)?(?:token_movie=[0-9a-z]+|kp=\\d+&(?:amp;)?token=[0-9a-z]+)[^\"']*)\\1");
    /**
     * The s flag lets the title span several lines, and the lazy group 1 stops at the first
     * closing tag.
     */
    public static final RegexPattern TITLE_PATTERN = new RegexPattern("(?is)<title[^>]*>(.*?)</title>");

    /**
     * Returns the "alloha" object from the cached payload, or throws when the payload is missing
     * or lacks that block.
     */
    public static JSONObject getAllohaConfig() {
        JSONObject payload = ResolverHelpers.cachedPayload;
        if (payload != null) {
            JSONObject alloha = payload.optJSONObject("alloha");
            if (alloha != null) {
                return alloha;
            }
        }
        // Force a refresh of the cached payload on the next request
        if (ResolverHelpers.cachedPayload != null) {
            ResolverHelpers.cachedAt = 0L;
        }
        String error = ResolverHelpers.lastError;
        // A lastError of free_limit maps to free_limit_reached and attestation_required maps to
        // free_not_genuine. Any other value, including null, gives resolver_config_unavailable.
        throw new ResolverException(!PlayerUtils.equalsNullable(error, "free_limit")
                ? PlayerUtils.equalsNullable(error, "attestation_required") ? R.string.free_not_genuine : R.string.resolver_config_unavailable
                : R.string.free_limit_reached, new Object[0], null, null, 12);
    }

    /**
     * Returns null when there is no title tag. Otherwise it drops an optional parenthetical, the
     * first of two keywords and everything after it, then normalises the rest with cleanText. For
     * example, "Name (x) <keyword> rest" becomes "Name".
     */
    public static String extractTitle(String html) {
        MatchResult match = TITLE_PATTERN.find(html);
        if (match != null) {
            String title = (String) ((MatchGroupList) match.getGroupValues()).get(1);
            if (title != null) {
                Pattern compile = Pattern.compile("(?i)\\s*(?:\\([^)]*\\)\\s*)?(?:смотреть|онлайн).*$");
                PlayerUtils.requireNotNullNamed(compile, "compile(...)");
                String cleaned = compile.matcher(title).replaceAll("");
                PlayerUtils.requireNotNullNamed(cleaned, "replaceAll(...)");
                HttpUtils httpUtils = HttpUtils.INSTANCE;
                return HttpUtils.cleanText(cleaned);
            }
        }
        return null;
    }

    /**
     * Blocks the calling thread for up to 25 s on a latch while the loader runs on the main
     * looper. Called from the main thread, the posted loader could only run after the wait ends,
     * so the result would be empty. A titleHint of null or "Player" triggers a title lookup from
     * the kp parameter.
     */
    public static VideoInfo resolvePlayer(String sourceUrl, String pageUrl, String titleHint, MediaLibrary loader) {
        try {
            String resolvedTitle = titleHint;
            PlayerUtils.requireNotNullParameter(pageUrl, "pageUrl");
            PlayerUtils.requireNotNullParameter(loader, "loader");
            String scriptUrl = getAllohaConfig().optString("domains_script");
            PlayerUtils.requireNotNull(scriptUrl);
            if (!StringUtils2.startsWith(scriptUrl, "https://", false)) {
                scriptUrl = null;
            }
            String domainScript;
            if (scriptUrl != null) {
                Object fetched;
                try {
                    // A failed fetch becomes a Failure2 and is treated as no script, so the config
                    // values are used instead.
                    fetched = HttpUtils.fetchText(scriptUrl, pageUrl, "", 65536, null, 112);
                } catch (Throwable th) {
                    fetched = ResultUtils.createFailure(th);
                }
                domainScript = (String) (fetched instanceof Failure2 ? null : fetched);
            } else {
                domainScript = null;
            }
            EmptyList emptyList = EmptyList.INSTANCE;

            // Current player domain: from the domains script, else from the config
            String currentDomain = null;
            if (domainScript != null) {
                // Only the first newD = '...' assignment in the script is read.
                MatchResult match = RegexPattern.find(Strings.compileMatcher("newD\\s*=\\s*'([^']+)'", "compile(...)", domainScript, "matcher(...)"), 0, domainScript);
                if (match != null) {
                    currentDomain = (String) ((MatchGroupList) match.getGroupValues()).get(1);
                }
            }
            if (currentDomain == null) {
                // When the config also lacks current_domain, optString gives an empty string and
                // the whole host-rewrite block below is skipped.
                currentDomain = getAllohaConfig().optString("current_domain");
            }
            String effectiveUrl = sourceUrl;
            if (currentDomain.length() != 0) {
                // Retired domains: from the domains script, else from the config
                List retiredDomains = null;
                if (domainScript != null) {
                    // The quoted entries inside the oldD = [...] literal are collected into a
                    // list. An absent literal or one that yields no entries falls back to
                    // retired_domains from the config.
                    MatchResult match = RegexPattern.find(Strings.compileMatcher("oldD\\s*=\\s*\\[([^\\]]*)\\]", "compile(...)", domainScript, "matcher(...)"), 0, domainScript);
                    String quotedList;
                    if (match != null) {
                        quotedList = (String) ((MatchGroupList) match.getGroupValues()).get(1);
                    } else {
                        quotedList = null;
                    }
                    if (quotedList != null) {
                        MatchSequence matches = RegexPattern.findAll(new RegexPattern("'([^']+)'"), quotedList);
                        PipelineFunction fn = new PipelineFunction(2);
                        retiredDomains = SequenceUtils.toList(new MatchSequence(matches, fn, 6));
                        if (retiredDomains.isEmpty()) {
                            retiredDomains = null;
                        }
                    }
                }
                if (retiredDomains == null) {
                    // The config fallback copies entries by index through optString. A missing
                    // array gives an empty list, so no host can match.
                    JSONArray array = getAllohaConfig().optJSONArray("retired_domains");
                    ArrayList fromConfig;
                    if (array != null) {
                        ClosedIntRange range = MathUtils.until(0, array.length());
                        fromConfig = new ArrayList<>(IterableUtils.sizeOrDefault(range));
                        Iterator iterator = range.iterator();
                        while (true) {
                            IntRangeIterator indices = (IntRangeIterator) iterator;
                            if (!indices.hasMore) {
                                break;
                            }
                            fromConfig.add(array.optString(indices.nextInt()));
                        }
                    } else {
                        fromConfig = null;
                    }
                    if (fromConfig == null) {
                        retiredDomains = emptyList;
                    } else {
                        retiredDomains = fromConfig;
                    }
                }

                // Move a URL on a retired domain over to the current one
                Object parsed;
                try {
                    parsed = new URI(sourceUrl);
                } catch (Throwable th) {
                    parsed = ResultUtils.createFailure(th);
                }
                // An unparsable sourceUrl, or one without a host, leaves effectiveUrl equal to
                // sourceUrl.
                URI uri = (URI) (parsed instanceof Failure2 ? null : parsed);
                if (uri != null) {
                    String host = uri.getHost();
                    if (host != null) {
                        String matchedDomain = null;
                        // The first listed domain that equals the host, or that the host ends with
                        // after a dot, wins, so list order matters when domains overlap.
                        for (Object candidate : retiredDomains) {
                            String domain = (String) candidate;
                            if (host.equals(domain) || StringUtils2.endsWith(host, "." + domain, false)) {
                                matchedDomain = domain;
                                break;
                            }
                        }
                        if (matchedDomain != null && !matchedDomain.equals(currentDomain)) {
                            // For example, host x.as.old.com with retired old.com and current
                            // new.net: ".as." becomes "-as." giving x-as.old.com, then old.com is
                            // stripped and new.net appended, giving x-as.new.net. A host equal to
                            // the domain becomes just the current domain. The port, user info and
                            // fragment are dropped. The raw query is appended as text rather than
                            // passed to the constructor, so it is not re-quoted.
                            String newHost = StringUtils.removeSuffix(StringUtils2.replace(host, ".as.", "-as."), matchedDomain).concat(currentDomain);
                            String scheme = uri.getScheme();
                            String rawPath = uri.getRawPath();
                            String path = rawPath.length() == 0 ? "/" : rawPath;
                            URI rebuilt = new URI(scheme, null, newHost, -1, path, null, null);
                            String rawQuery = uri.getRawQuery();
                            String query = rawQuery == null ? "" : "?".concat(rawQuery);
                            effectiveUrl = rebuilt + query;
                        }
                    }
                }
            }

            PlayerUtils.requireNotNullParameter(effectiveUrl, "playerUrl");
            String hlsSource;
            // When the DOCUMENT_START_SCRIPT feature is unsupported, no load is attempted and the
            // call ends with external_video_unavailable.
            if (WebViewFeatures.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
                Object originResult;
                try {
                    URI uri = new URI(effectiveUrl);
                    // The origin includes the port only when the URL states one explicitly.
                    originResult = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
                } catch (Throwable th) {
                    originResult = ResultUtils.createFailure(th);
                }
                String origin = (String) (originResult instanceof Failure2 ? null : originResult);
                if (origin != null) {
                    // Load the player on the main thread and wait up to 25 s for its sources
                    CountDownLatch latch = new CountDownLatch(1);
                    ConnectionHolder resultHolder = new ConnectionHolder(0);
                    ConnectionHolder stateHolder = new ConnectionHolder(0);
                    Handler handler = new Handler(Looper.getMainLooper());
                    PendingWork work = new PendingWork(stateHolder, resultHolder, latch, handler);
                    handler.post(new WebPlayerLoader(loader, latch, stateHolder, handler, work, origin, pageUrl, effectiveUrl));
                    // The boolean returned by await is ignored. A timeout is not told apart from
                    // completion, and whatever resultHolder holds at that point is used.
                    latch.await(25L, TimeUnit.SECONDS);
                    // Posted after the wait whatever the outcome, sharing work and stateHolder
                    // with the loader.
                    handler.post(new TaskRunner(0, handler, work, stateHolder));
                    hlsSource = (String) resultHolder.value;
                } else {
                    hlsSource = null;
                }
            } else {
                hlsSource = null;
            }
            if (hlsSource == null) {
                throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
            }
            Object pairArray;
            try {
                // The result must be JSON object text with an hlsSource array. Bad JSON or a
                // missing array both lead to an empty voiceover list and the same error below.
                pairArray = new JSONObject(hlsSource).optJSONArray("hlsSource");
            } catch (Throwable th) {
                pairArray = ResultUtils.createFailure(th);
            }
            JSONArray sources = (JSONArray) (pairArray instanceof Failure2 ? null : pairArray);

            // One entry per voiceover: label and its qualities
            List voiceovers;
            if (sources != null) {
                Set seenVoiceovers = new LinkedHashSet<>();
                ClosedIntRange range = MathUtils.until(0, sources.length());
                ArrayList collected = new ArrayList<>();
                voiceovers = collected;
                Iterator iterator = range.iterator();
                while (true) {
                    IntRangeIterator indices = (IntRangeIterator) iterator;
                    if (!indices.hasMore) {
                        break;
                    }
                    int index = indices.nextInt();
                    JSONObject source = sources.optJSONObject(index);
                    Pair3 pair3 = null;
                    if (source != null) {
                        JSONObject quality = source.optJSONObject("quality");
                        if (quality != null) {
                            Iterator<String> keys = quality.keys();
                            PlayerUtils.requireNotNullNamed(keys, "keys(...)");
                            // The quality keys are mapped through JsonFieldReader into pairs,
                            // later read as (height, url), then sorted with SortKeyComparator.
                            MatchSequence mapped = SequenceUtils.map(SequenceUtils.asSequence(keys), new JsonFieldReader(quality, 0));
                            SortKeyComparator comparator = new SortKeyComparator(1);
                            List sortedQualities = SequenceUtils.toList(new MatchSequence(mapped, comparator, 4));
                            HttpUtils httpUtils = HttpUtils.INSTANCE;
                            String label = HttpUtils.cleanText(source.optString("label"));
                            // When cleanText yields null, the label is numbered from the 1-based
                            // position, so index 2 gets number 3. The increment only changes this
                            // local copy; the next index still comes from the range iterator.
                            if (label == null) {
                                index++;
                                label = Strings.numbered(index, "Озвучка ");
                            }
                            // An entry with no qualities is dropped without reserving its label,
                            // because add() is never reached. A repeated label is dropped, so the
                            // first entry with that label wins.
                            if (!sortedQualities.isEmpty() && seenVoiceovers.add(label)) {
                                pair3 = new Pair3(label, sortedQualities);
                            }
                        }
                    }
                    if (pair3 != null) {
                        collected.add(pair3);
                    }
                }
            } else {
                voiceovers = emptyList;
            }
            if (voiceovers.isEmpty()) {
                throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
            }

            // "Player" in any letter case counts as a placeholder, not a real title.
            if (titleHint != null && titleHint.equalsIgnoreCase("Player")) {
                resolvedTitle = null;
            }
            if (resolvedTitle == null) {
                // For example, ...?kp=123&token=t yields id 123, which is passed to
                // fetchTitleName. A missing kp, or one that does not parse as a long, leaves the
                // title null.
                MatchResult match = RegexPattern.find(Strings.compileMatcher("[?&]kp=(\\d+)", "compile(...)", effectiveUrl, "matcher(...)"), 0, effectiveUrl);
                String kp;
                Number kinopoiskId;
                if (match != null && (kp = (String) ((MatchGroupList) match.getGroupValues()).get(1)) != null && (kinopoiskId = NumberParser2.parseLongOrNull(kp)) != null) {
                    CdnVideoResolver resolver = CdnVideoResolver.INSTANCE;
                    resolvedTitle = CdnVideoResolver.fetchTitleName(kinopoiskId.longValue());
                } else {
                    resolvedTitle = null;
                }
            }

            Object client;
            try {
                URI uri2 = new URI(effectiveUrl);
                // Unlike the earlier origin, this one omits the port. It becomes the Origin header
                // and, with a trailing slash, the Referer on the probes, the playlist fetch and
                // every option; an unparsable URL means no headers.
                client = uri2.getScheme() + "://" + uri2.getHost();
            } catch (Throwable th) {
                client = ResultUtils.createFailure(th);
            }
            String origin2 = (String) (client instanceof Failure2 ? null : client);
            Map cdnHeaders;
            if (origin2 == null) {
                cdnHeaders = EmptyMap.INSTANCE;
            } else {
                Pair3[] pairs = new Pair3[2];
                pairs[0] = new Pair3("Origin", origin2);
                pairs[1] = new Pair3("Referer", origin2.concat("/"));
                cdnHeaders = MapUtils.mapOf(pairs);
            }

            // voiceovers is non-empty at this point. Only the first voiceover's qualities are
            // probed, and they alone define the option list; the other voiceovers are matched to
            // these heights later.
            List firstQuality = (List) ((Pair3) CollectionUtils.first(voiceovers)).second;
            HttpUtils httpUtils = HttpUtils.INSTANCE;
            // The results are read by position alongside firstQuality as (bitrate, playlist URL)
            // pairs, and an entry may be null.
            ArrayList probes = HttpUtils.parallelMap(firstQuality, new HeaderAction(0, cdnHeaders));

            // Last probe that yielded a playlist URL
            ListIterator probeIterator = probes.listIterator(probes.size());
            Pair3 lastProbe = null;
            while (probeIterator.hasPrevious()) {
                Pair3 candidate = (Pair3) probeIterator.previous();
                if ((candidate != null ? (String) candidate.second : null) != null) {
                    lastProbe = candidate;
                    break;
                }
            }
            String m3u8;
            Long duration;
            // One playlist is fetched with a 4194304-byte cap and parsed. Its duration then
            // applies to every option. A duration of zero or less, or any failure, gives null.
            if (lastProbe != null && (m3u8 = (String) lastProbe.second) != null) {
                Object parsedDuration;
                try {
                    long seconds = PlayerUtils.toLong(MediaParsingUtils.parseHlsPlaylist(new URI(m3u8), fetchBody(m3u8, cdnHeaders, 4194304)).duration);
                    parsedDuration = seconds;
                    if (seconds <= 0L) {
                        parsedDuration = null;
                    }
                } catch (Throwable th) {
                    parsedDuration = ResultUtils.createFailure(th);
                }
                duration = (Long) (parsedDuration instanceof Failure2 ? null : parsedDuration);
            } else {
                duration = null;
            }

            ArrayList options = new ArrayList<>(IterableUtils.sizeOrDefault(firstQuality));
            Iterator qualityIterator = firstQuality.iterator();
            int position = 0;
            while (qualityIterator.hasNext()) {
                Object item = qualityIterator.next();
                int nextPosition = position + 1;
                // The counter can only go negative after an int overflow.
                if (position < 0) {
                    ArrayUtils.throwIndexOverflow();
                    throw null;
                }
                Pair3 quality = (Pair3) item;
                int height = ((Number) quality.first).intValue();
                String url = (String) quality.second;
                Pair3 probe = (Pair3) CollectionUtils.getOrNull(position, probes);
                Long bitrate;
                // A missing probe, a null bitrate or a bitrate of zero or less all count as
                // unknown.
                if (probe == null || (bitrate = (Long) probe.first) == null || bitrate.longValue() <= 0L) {
                    bitrate = null;
                }
                String label = String.valueOf(height);
                Long size;
                if (duration != null) {
                    long seconds = duration.longValue();
                    // Size is bitrate × seconds / 8; for example, 2000000 × 600 / 8 = 150000000.
                    // It needs both values and is null otherwise.
                    size = bitrate != null ? Long.valueOf(bitrate.longValue() * seconds / 8) : null;
                } else {
                    size = null;
                }
                // The map is presized from the voiceover count, but never below 16.
                int capacity = MapUtils.mapCapacity(IterableUtils.sizeOrDefault(voiceovers));
                if (capacity < 16) {
                    capacity = 16;
                }
                // For each voiceover pick the best variant not above this height, else its last one
                LinkedHashMap voiceoverUrls = new LinkedHashMap<>(capacity);
                for (Pair3 voiceover : (List<Pair3>) voiceovers) {
                    String name = (String) voiceover.first;
                    List variants = (List) voiceover.second;
                    Iterator variantIterator = variants.iterator();
                    Object found;
                    // For example, with variants 1080, 720, 480: an option height of 720 picks
                    // 720, while 360 finds no fit and falls back to the last one, 480.
                    do {
                        if (!variantIterator.hasNext()) {
                            found = null;
                            break;
                        }
                        found = variantIterator.next();
                    } while (((Number) ((Pair3) found).first).intValue() > height);
                    Pair3 chosen = (Pair3) found;
                    if (chosen == null) {
                        chosen = (Pair3) CollectionUtils.last(variants);
                    }
                    voiceoverUrls.put(name, chosen.second);
                }
                // Each option carries its own URL, its height as the label, the size and duration
                // estimates, the per-voiceover URL map and cdnHeaders.
                options.add(new PageVideoOption(url, label, size, duration, Boolean.TRUE, null, voiceoverUrls, null, null, cdnHeaders, null, null, null, 7584));
                position = nextPosition;
            }

            List voiceoverNames;
            // Voiceover names are exposed only when there are at least two to choose between.
            if (voiceovers.size() > 1) {
                ArrayList names = new ArrayList<>(IterableUtils.sizeOrDefault(voiceovers));
                Iterator nameIterator = voiceovers.iterator();
                while (nameIterator.hasNext()) {
                    names.add((String) ((Pair3) nameIterator.next()).first);
                }
                voiceoverNames = names;
            } else {
                voiceoverNames = emptyList;
            }
            return new VideoInfo(resolvedTitle, options, "", voiceoverNames, null, null, null, null, 240);
        } catch (Throwable undeclared) {
            // Lets checked exceptions such as IOException or URISyntaxException escape without a
            // throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Follows redirects, with the headers applied through a CallbackAction. A non-2xx status or a
     * body over maxBytes throws external_video_unavailable. The body is decoded as UTF-8, and the
     * connection is disconnected on every path.
     */
    public static String fetchBody(String url, Map headers, int maxBytes) throws IOException {
        try {
            HttpURLConnection connection = RedirectingHttp.openFollowingRedirects(url, null, null, null, null, new CallbackAction(headers, 13), 30);
            try {
                int responseCode = connection.getResponseCode();
                if (200 > responseCode || responseCode >= 300) {
                    throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                InputStream inputStream = connection.getInputStream();
                try {
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        // The limit is checked before writing, so the buffer never exceeds
                        // maxBytes. For example, with a 4194304 limit, 4194000 bytes buffered and
                        // 8192 more read, it throws.
                        if (stream.size() + read > maxBytes) {
                            throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
                        }
                        stream.write(buffer, 0, read);
                    }
                } catch (Throwable th) {
                    // On failure the stream is closed here before rethrowing; on success it is
                    // closed after the loop.
                    MediaUtil.closeSuppressed(inputStream, th);
                    throw th;
                }
                inputStream.close();
                String body = stream.toString(TextCharsets.UTF_8.name());
                PlayerUtils.requireNotNull(body);
                return body;
            } finally {
                connection.disconnect();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast erases to Throwable, so the original exception is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}

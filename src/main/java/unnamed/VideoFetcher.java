/*
 * Resolves a note page URL into a VideoInfo of playable options. fetchVideo first extracts an id,
 * then downloads the page with redirects and a configured user agent. It decodes gzip or deflate
 * bodies and caps them at 4 MiB. The page's embedded initial-state JSON is parsed to find the
 * note's title and its stream lists by codec. Those options are deduplicated by height and sorted.
 * When no option is found there, an og:video meta tag is tried instead, and a ResolverException is
 * thrown if both fail.
 */
package unnamed;

import app.hedgehog.grabber.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONObject;

public abstract class VideoFetcher {
	/**
	 * Codec order matters: the first codec whose stream list is found supplies all options.
	 */
	public static final List supportedCodecs = ArrayUtils.asList(new String[]{"h264", "h265", "av1"});

	public static String toHttps(String url) {
		Pattern httpPattern = Pattern.compile("^http://");
		PlayerUtils.requireNotNullNamed(httpPattern, "compile(...)");
		String replaceFirst = httpPattern.matcher(url).replaceFirst("https://");

		return replaceFirst;
	}

	public static VideoInfo fetchVideo(String pageUrl, String proxyHeaders) throws IOException, URISyntaxException {
		String videoId = VideoLinkParser.extractVideoId(pageUrl);

		final JSONObject note;

		// A URL without a recognizable id fails before any network request is made.
		if (videoId == null) {
			throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
		} else {
			final String userAgent = ResolverHelpers.requireString("user_agent", ResolverHelpers.getTwitchConfigSection("xiaohongshu"));
			final int transformerKind = 9;
			final HttpURLConnection openFollowingRedirects = RedirectingHttp.openFollowingRedirects(
					pageUrl,
					proxyHeaders,
					null,
					null,
					null,
					new WorkerAction(userAgent, transformerKind),
					28
			);

			String text;

			try {
				int responseCode = openFollowingRedirects.getResponseCode();
				// Only 2xx counts as success; a 304 or 404 both end in the unavailable error.
				if (200 > responseCode || responseCode >= 300) {
					throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
				}

				ByteArrayOutputStream bytevector = new ByteArrayOutputStream();
				InputStream stream = openFollowingRedirects.getInputStream();
				final String contentEncoding = openFollowingRedirects.getContentEncoding();
				final String lowerCase;

				// Lowercasing lets "GZIP" and "gzip" choose the same decoder; any other encoding
				// is read as is.
				if (contentEncoding != null) {
					lowerCase = contentEncoding.toLowerCase(Locale.ROOT);
					PlayerUtils.requireNotNullNamed(lowerCase, "toLowerCase(...)");
				} else {
					lowerCase = null;
				}

				if (PlayerUtils.equalsNullable(lowerCase, "gzip")) {
					stream = (InputStream) (new GZIPInputStream(stream));
				} else if (PlayerUtils.equalsNullable(lowerCase, "deflate")) {
					stream = (InputStream) (new InflaterInputStream(stream));
				}

				try {
					byte[] buffer = new byte[16384];

					while (true) {
						int i = stream.read(buffer);
						if (i < 0) {
							break;
						}

						// The limit is checked before writing, so a body holding 4,190,000 bytes
						// with a full 16,384-byte chunk pending (4,206,384 in total) fails at
						// once.
						if (bytevector.size() + i > 4194304) {
							throw new ResolverException(R.string.error_too_large, new Object[0], null, null, 12);
						}

						bytevector.write(buffer, 0, i);
					}
				} catch (Throwable t) {
					try {
						throw t;
					} catch (Throwable t2) {
						// The stream is closed with the original failure attached before
						// rethrowing.
						MediaUtil.closeSuppressed(stream, t);
						throw t2;
					}
				}

				stream.close();
				text = bytevector.toString(TextCharsets.UTF_8.name());
				PlayerUtils.requireNotNullNamed(text, "toString(...)");
			} catch (Throwable failure) {
				// Disconnects on any failure; the success path disconnects after reading.
				openFollowingRedirects.disconnect();
				throw failure;
			}

			openFollowingRedirects.disconnect();

			// Flag 32 is DOTALL, so the lazy capture spans lines and stops at the first "}"
			// followed by optional whitespace and </script>.
			Pattern compile = Pattern.compile("window\\.__INITIAL_STATE__\\s*=\\s*(\\{.*?\\})\\s*</script>", 32);
			PlayerUtils.requireNotNullNamed(compile, "compile(...)");

			Matcher matcher = compile.matcher(text);
			PlayerUtils.requireNotNullNamed(matcher, "matcher(...)");
			MatchResult group = Mp4Utils.matchAt(matcher, 0, text);
			JSONObject json = null;
			String group2;

			if (group != null && (group2 = (String) ((MatchGroupList) group.getGroups()).get(1)) != null) {
				Object parsed;
				try {
					final String regex = "\\bundefined\\b";
					Pattern undefinedPattern = Pattern.compile(regex);
					PlayerUtils.requireNotNullNamed(undefinedPattern, "compile(...)");
					// JavaScript undefined is not valid JSON, so each whole-word occurrence
					// becomes null before parsing.
					String replaceAll = undefinedPattern.matcher(group2).replaceAll("null");
					PlayerUtils.requireNotNullNamed(replaceAll, "replaceAll(...)");
					parsed = new JSONObject(replaceAll);
				} catch (Throwable t) {
					parsed = ResultUtils.createFailure(t);
				}

				// A parse failure yields a null json instead of an exception, leading to the
				// og:video fallback.
				json = (JSONObject) (parsed instanceof Failure2 ? null : parsed);
			}

			if (json != null) {
				final JSONObject optJSONObject = json.optJSONObject("note");
				JSONObject noteDetail = null;
				if (optJSONObject != null) {
					JSONObject optJSONObject2 = optJSONObject.optJSONObject("noteDetailMap");
					if (optJSONObject2 != null) {
						noteDetail = optJSONObject2.optJSONObject(videoId);
						if (noteDetail == null) {
							// Fall back to the first entry of the map.
							final Iterator keys = optJSONObject2.keys();
							PlayerUtils.requireNotNullNamed(keys, "keys(...)");
							final String firstOrNull = (String) SequenceUtils.firstOrNull(SequenceUtils.asSequence(keys));

							if (firstOrNull != null) {
								noteDetail = optJSONObject2.optJSONObject(firstOrNull);
							}
						}

						if (noteDetail != null) {
							note = noteDetail.optJSONObject("note");
						} else {
							note = null;
						}
					} else {
						note = null;
					}
				} else {
					note = null;
				}
			} else {
				note = null;
			}

			HttpUtils httpUtils = HttpUtils.INSTANCE;
			// The title is read only when a note exists, otherwise null is passed.
			final String cleanText = HttpUtils.cleanText(note != null ? note.optString("title") : null);

			JSONObject streamObject;
			if (note != null) {
				JSONObject video = note.optJSONObject("video");
				if (video != null) {
					JSONObject media = video.optJSONObject("media");
					if (media != null) {
						streamObject = media.optJSONObject("stream");
					} else {
						streamObject = null;
					}
				} else {
					streamObject = null;
				}
			} else {
				streamObject = null;
			}

			final JSONObject streams = streamObject;
			final List<String> token_codecs = supportedCodecs;
			PlayerUtils.requireNotNullParameter(token_codecs, "<this>");

			final JSONObject targetStreams = streams;
			final Iterable templates = (List) SequenceUtils.firstOrNull(SequenceUtils.mapNotNull(SequenceUtils.asSequence(token_codecs), new JsonFieldReader(targetStreams, 2)));
			final Iterable videos = templates == null ? EmptyList.INSTANCE : templates;
			final HashSet seen = new HashSet();
			final List dest = new ArrayList();

			// Keep only the first option for each height.
			for (Object next : videos) {
				Object tmp = next;
				// HashSet.add returns false for a repeated height, so options at 720, 720 and 1080
				// keep only the first 720.
				if (seen.add(((PageVideoOption) tmp).height)) {
					dest.add(next);
				}
			}

			final List<PageVideoOption> withUniqueHeights = dest;
			final List<PageVideoOption> sorted = CollectionUtils.sortedWith(withUniqueHeights, new KindComparator(13));
			VideoInfo videoInfo;
			if (!sorted.isEmpty()) {
				videoInfo = new VideoInfo(cleanText, sorted, "", null, null, null, null, null, 248);
			} else {
				final String pattern = "<meta[^>]+(?:name|property)=\"og:video\"[^>]+content=\"([^\"]+)\"";
				Matcher matcher2 = Strings.compileAndMatch(pattern, "compile(...)", text, "matcher(...)");
				MatchResult ogMatch = Mp4Utils.matchAt(matcher2, 0, text);

				String groupNullable;
				if (ogMatch != null && (groupNullable = (String) ((MatchGroupList) ogMatch.getGroups()).get(1)) != null) {
					// The meta attribute is HTML-escaped, so &amp; is restored before the URL is
					// upgraded to https and checked.
					String sanitized = StringUtils2.replace(groupNullable, "&amp;", "&");
					groupNullable = toHttps(sanitized);
					httpUtils = HttpUtils.INSTANCE;

					if (!HttpUtils.isSecureUrl(groupNullable)) {
						groupNullable = null;
					}
				} else {
					groupNullable = null;
				}

				PageVideoOption option;
				if (groupNullable != null) {
					option = new PageVideoOption(groupNullable, null, null, null, null, null, null, null, null, null, null, null, null, 8184);
				} else {
					option = null;
				}

				// An empty list when no usable og:video URL exists, which makes the check below
				// throw.
				final List videos2 = ArrayUtils.listOfNullable(option);
				videoInfo = new VideoInfo(cleanText, videos2, "", null, null, null, null, null, 248);
			}

			// An empty option list from either path ends in the unavailable error instead of
			// returning.
			VideoInfo result = !videoInfo.options.isEmpty() ? videoInfo : null;

			if (result == null) {
				throw new ResolverException(R.string.external_video_unavailable, new Object[0], null, null, 12);
			} else {
				return result;
			}
		}
	}
}

/*
 * One Transformer that runs one of several actions on a stored subject, picked by the kind number
 * set at construction. Each case casts the subject and the argument to the types it expects, so a
 * mismatched pair fails with a ClassCastException. The cases cover rendering collection elements,
 * toggling view state, storing values, checking files, fetching or resolving web content and
 * preparing HTTP connections.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Map;
import java.util.Set;

public final class CallbackAction implements Transformer {
	public final Object subject;
	public final int kind;

	@Override
	public final Object transform(Object obj) {
		switch (this.kind) {
			case 0:
				// An element that is the subject itself is shown as a marker, so a collection
				// containing itself is not rendered recursively.
				return obj == this.subject ? "(this Collection)" : String.valueOf(obj);
			case 1: {
				ItemBinding bind = (ItemBinding) this.subject;
				boolean meta = ((Boolean) obj).booleanValue();
				// 0 is View.VISIBLE and 8 is View.GONE.
				bind.indicator.setVisibility(meta ? 0 : 8);
				return Unit2.INSTANCE;
			}
			case 2: {
				((MutableIntHolder) this.subject).value = (Integer) obj;
				return Unit2.INSTANCE;
			}
			case 3: {
				File parent = (File) this.subject;
				String name = (String) obj;
				PlayerUtils.requireNotNullParameter(name, "candidate");
				return new File(parent, name).exists();
			}
			case 4: {
				ItemSource ext = (ItemSource) this.subject;
				return ext.itemAt((Integer) obj);
			}
			case 5: {
				Context bind = (Context) this.subject;
				MediaEntry2 it = (MediaEntry2) obj;
				PlayerUtils.requireNotNullParameter(it, "it");
				return BitmapDecoder.decode(bind, it);
			}
			case 6: {
				OwnedLock tab = (OwnedLock) this.subject;
				Throwable it = (Throwable) obj;
				// The throwable is ignored; the lock is released with a null owner whatever the
				// outcome.
				tab.unlock(null);
				return Unit2.INSTANCE;
			}
			case 7: {
				StateHolder state = (StateHolder) this.subject;
				((Boolean) obj).booleanValue();
				state.refresh();
				return Unit2.INSTANCE;
			}
			case 8: {
				TextView download = (TextView) this.subject;
				boolean state = ((Boolean) obj).booleanValue();
				download.setEnabled(state);
				// A disabled view is dimmed to 45% opacity.
				download.setAlpha(state ? 1.0f : 0.45f);
				return Unit2.INSTANCE;
			}
			case 9: {
				DatabaseHolder data = (DatabaseHolder) this.subject;
				SqlDatabase val = (SqlDatabase) obj;
				PlayerUtils.requireNotNullParameter(val, "db");
				data.database = val;
				return Unit2.INSTANCE;
			}
			case 10: {
				DownloadJob job = (DownloadJob) this.subject;
				HttpURLConnection conn = (HttpURLConnection) obj;
				PlayerUtils.requireNotNullParameter(conn, "$this$open");
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(20000);
				// When the job flag is set, a fixed desktop browser agent is sent; otherwise the
				// job's own agent is used, or a built-in default when that is null.
				String offset = job.youtubeMedia
					? "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0"
					: (job.userAgent != null ? job.userAgent : "Mozilla/5.0 (Android) HedgehogGrabber/1.0");

				conn.setRequestProperty("User-Agent", offset);
				String stream = job.referer;
				if (!StringUtils.isBlank(stream)) {
					conn.setRequestProperty("Referer", stream);
				}

				// Job headers are applied after User-Agent and Referer, so an entry with either
				// name replaces them.
				for (Map.Entry entry : (Set<Map.Entry>) job.headers.entrySet()) {
					String uri = (String) entry.getKey();
					String value = (String) entry.getValue();
					conn.setRequestProperty(uri, value);
				}

				// Set last, so it asks for only the first 1024 bytes and overrides any Range entry
				// in the job headers.
				conn.setRequestProperty("Range", "bytes=0-1023");
				return Unit2.INSTANCE;
			}
			case 11: {
				Embed embed = (Embed) this.subject;
				String uri = (String) obj;
				PlayerUtils.requireNotNullParameter(uri, "media");
				Object result;
				try {
					HttpUtils object = HttpUtils.INSTANCE;
					result = HttpUtils.fetchText(uri, embed.player, "", 4194304, null, 112);
				} catch (Throwable e) {
					// Any exception from the fetch becomes a failure value, so this case returns
					// null instead of throwing.
					result = ResultUtils.createFailure(e);
				}

				String text = (String) (!(result instanceof Failure2) ? result : null);
				return text;
			}
			case 12: {
				URI url = (URI) this.subject;
				MatchResult meta = (MatchResult) obj;
				PlayerUtils.requireNotNullParameter(meta, "source");
				// Group 2 of the match has both escaped forms of the ampersand turned back into &
				// before it is resolved against the subject URI.
				String href = StringUtils2.replace(
					StringUtils2.replace((String) ((MatchGroupList) meta.getGroupValues()).get(2), "&amp;", "&"),
					"&#38;",
					"&"
				);

				Object resolved;
				try {
					resolved = url.resolve(href);
				} catch (Throwable e) {
					resolved = ResultUtils.createFailure(e);
				}

				URI uri = (URI) (resolved instanceof Failure2 ? null : resolved);
				if (uri != null) {
					String video = uri.toString();
					if (PlayerUtils.equalsNullable(uri.getPath(), "/video_ext.php")) {
						RegexPattern pattern = UrlParser.VIDEO_URL_PATTERN;
						PlayerUtils.requireNotNull(video);
						if (UrlParser.parseVideoIds(video) != null) {
							return video;
						}
					}
				}

				return null;
			}
			// Every kind not matched above lands here: the subject is a header map applied to the
			// connection, with shorter timeouts than case 10 and no Range header.
			default: {
				Map property = (Map) this.subject;
				HttpURLConnection media = (HttpURLConnection) obj;
				PlayerUtils.requireNotNullParameter(media, "$this$open");
				media.setConnectTimeout(12000);
				media.setReadTimeout(18000);

				for (Map.Entry entry : (Set<Map.Entry>) property.entrySet()) {
					String key = (String) entry.getKey();
					String val = (String) entry.getValue();
					media.setRequestProperty(key, val);
				}

				return Unit2.INSTANCE;
			}
		}
	}

	/**
	 * Fixed to kind 6; the progress argument is not kept.
	 */
	public CallbackAction(OwnedLock tab, ContinuationHandle progress) {
		this.kind = 6;
		this.subject = tab;
	}

	public CallbackAction(Object obj, int kind) {
		this.kind = kind;
		this.subject = obj;
	}
}

/*
 * Packs many unrelated one-argument callbacks into one UnaryFunction: caseId picks the branch,
 * receiver and argument are fixed at construction, and the value passed to b is the only per-call
 * input. Each branch casts the three objects to its own types, so a caseId must be built with
 * matching objects or the call fails with a ClassCastException. b runs dispatch and lets any
 * Throwable, checked ones included, escape unwrapped. Branches that act only for effect return
 * Unit2.INSTANCE, and the others return a Boolean, an Integer, a String or null. The branches
 * cover a browser video lookup, acknowledging device messages, forwarding progress under a lock,
 * file existence checks, HTTP request setup, playlist quality selection, player teardown, a
 * settings write and SQL writes through an SqlConnection.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.server.DeviceMessagesWorker;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.io.Closeable;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class DispatchCallback implements UnaryFunction {
    public final int caseId;
    public final Object receiver;
    public final Object argument;

    public DispatchCallback(Object receiver, Object argument, int caseId) {
        this.caseId = caseId;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object b(Object value) {
        try {
            return dispatch(value);
        } catch (Throwable thrown) {
            // sneakyThrow never returns, so this throw is never reached; the declared
            // RuntimeException result only satisfies Java's rule that the branch must end.
            throw DispatchCallback.<RuntimeException>sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged, without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased at runtime, so the original Throwable is thrown whatever its
        // real type.
        throw (T) thrown;
    }

    private Object dispatch(Object input) throws Throwable {
        Object receiver = this.receiver;
        Object argument = this.argument;
        switch (this.caseId) {
            // Receives the format list found for a tab. Results that arrive after the activity is
            // finishing or destroyed, or after the user switched to another tab, are dropped
            // without any effect.
            case 0: {
                BrowserActivity browser = (BrowserActivity) receiver;
                BrowserTab2 tab = (BrowserTab2) argument;
                List formats = (List) input;
                PlayerUtils.requireNotNullParameter(formats, "formats");
                if (!browser.isFinishing() && !browser.isDestroyed()) {
                    if (tab == browser.getCurrentTab()) {
                        // pageUrl stays empty when the tab has no WebView or the WebView has no
                        // URL yet.
                        String pageUrl = "";
                        WebView webView = tab.webView;
                        if (webView != null) {
                            String currentUrl = webView.getUrl();
                            if (currentUrl != null) {
                                pageUrl = currentUrl;
                            }
                        }
                        VideoInfo video = tab.resolvedMedia;
                        // A cached resolution is reused only while it belongs to the URL now
                        // shown, as UrlUtils.isSameUrl judges it; after any navigation it is
                        // ignored and a fresh lookup starts.
                        if (video != null) {
                            Set urlSet = UrlUtils.trackingParams;
                            String url = tab.resolvedPageUrl;
                            WebView currentWebView = tab.webView;
                            if (!UrlUtils.isSameUrl(url, currentWebView != null ? currentWebView.getUrl() : null)) {
                                video = null;
                            }
                        }
                        if (video != null) {
                            browser.showResolvedVideos(video);
                        } else {
                            VideoSite.Companion.getClass();
                            VideoSite site = ResolverUtils.findEntryByUrl(pageUrl);
                            // A matching site that does not resolve pages is treated as no site,
                            // which sends the tab down the iframe path.
                            if (site != null && !site.getResolvesPage()) {
                                site = null;
                            }
                            if (site == null) {
                                // Without a resolving site, BrowserTask receives the iframe src
                                // values collected by the script, or null when the tab has no
                                // WebView to run the script in.
                                BrowserTask task = new BrowserTask(browser, tab, formats, pageUrl, 1);
                                WebView frameWeb = tab.webView;
                                if (frameWeb == null) {
                                    task.transform(null);
                                } else {
                                    JsonArrayCallback frames = new JsonArrayCallback(browser, task);
                                    frameWeb.evaluateJavascript("Array.from(document.querySelectorAll('iframe')).map(function(f){return f.src})", frames);
                                }
                            } else {
                                // With a resolving site, a search id is taken first, then the
                                // lookup runs on workerPool with the tab's own cookies for the
                                // page, and a missing cookie string becomes empty.
                                int searchId = browser.beginVideoSearch(pageUrl);
                                String cookies = tab.cookies.getCookie(pageUrl);
                                if (cookies == null) {
                                    cookies = "";
                                }
                                browser.workerPool.execute(new PageLoadTask(browser, site, pageUrl, cookies, searchId, tab, formats, 0));
                            }
                        }
                    }
                }
                return Unit2.INSTANCE;
            }
            case 1: {
                // Same shape as cases 15, 19, 20, 23 and the default: the connection is
                // null-checked, then it is handed with the bound entity to the DAO's b.v.
                WorkDependencyDao inflightRequest = (WorkDependencyDao) receiver;
                WorkDependency callback = (WorkDependency) argument;
                SqlConnection accumulator = (SqlConnection) input;
                PlayerUtils.requireNotNullParameter(accumulator, "_connection");
                inflightRequest.b.v(accumulator, callback);
                return Unit2.INSTANCE;
            }
            case 2: {
                // Acknowledges one device message by POSTing EMPTY_JSON to its ack path; for
                // example id "42" posts to /v1/devices/messages/42/ack. The result is true only
                // when a response came back, reported success and its JSON body has ok set to
                // true.
                DeviceMessagesWorker worker = (DeviceMessagesWorker) receiver;
                DeviceRegistrar call = (DeviceRegistrar) argument;
                String destination = (String) input;
                byte[] responseValue = DeviceMessagesWorker.EMPTY_JSON;
                PlayerUtils.requireNotNullParameter(destination, "id");
                // When the worker is stopped, no request is made and the message counts as not
                // acknowledged.
                if (worker.isStopped()) {
                    return false;
                }
                Mp3Encoder response = DeviceRegistrar.requestWithDefaults(call, "POST", Strings.concat("/v1/devices/messages/", destination, "/ack"), DeviceMessagesWorker.EMPTY_JSON, null, 24);
                if (response == null || !response.isSuccessful()) {
                    return false;
                }
                // A null payload or a missing ok key both give false, because optBoolean defaults
                // to false.
                JSONObject payload = (JSONObject) response.lock;
                return payload != null && payload.optBoolean("ok");
            }
            case 3: {
                // Forwards a byte count to the SpeedUpdater while holding the ProgressHolder's
                // monitor, so this call never interleaves with other code synchronized on the same
                // holder; bytes.getClass() makes a null count throw before the lock is taken.
                ProgressHolder part = (ProgressHolder) receiver;
                SpeedUpdater progress = (SpeedUpdater) argument;
                Long bytes = (Long) input;
                bytes.getClass();
                synchronized (part) {
                    progress.transform(bytes);
                }
                return Unit2.INSTANCE;
            }
            case 4: {
                // Reports whether the tree's root directory already holds a child whose display
                // name equals candidate exactly. It scans the _display_name column and stops at
                // the first match; a null cursor gives false.
                Uri treeUri = (Uri) receiver;
                MediaFileWriter writer = (MediaFileWriter) argument;
                String candidate = (String) input;
                PlayerUtils.requireNotNullParameter(candidate, "candidate");
                Uri directory = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
                Cursor cursor = writer.context.getContentResolver().query(directory, new String[]{"_display_name"}, null, null, null);
                boolean flag = false;
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            if (PlayerUtils.equalsNullable(cursor.getString(0), candidate)) {
                                flag = true;
                                break;
                            }
                        }
                    } catch (Throwable throwable) {
                        // On a read error the error is rethrown, and the finally passes the cursor
                        // and error to Closeables.closeFinally.
                        try {
                            throw throwable;
                        } finally {
                            Closeables.closeFinally(cursor, throwable);
                        }
                    }
                    // On the normal path the cursor is closed after the scan, whether or not a
                    // match was found.
                    cursor.close();
                }
                return flag;
            }
            case 5: {
                return MediaFileWriter.existsInDownloads((MediaFileWriter) receiver, (String) argument, (String) input);
            }
            case 6: {
                // Cancels the bound job on the dispatcher's handler, whatever Throwable is passed
                // in.
                HandlerDispatcher dispatcher = (HandlerDispatcher) receiver;
                Runnable job = (Runnable) argument;
                Throwable error = (Throwable) input;
                dispatcher.handler.removeCallbacks(job);
                return Unit2.INSTANCE;
            }
            case 7: {
                // Prepares an HTTP connection with a 12 s connect timeout and an 18 s read
                // timeout, fixed browser-style headers, the bound app id and a same-origin
                // Referer. The CSRF header is sent only when the session holds a token.
                String appId = (String) receiver;
                InstagramSession session = (InstagramSession) argument;
                HttpURLConnection proxy = (HttpURLConnection) input;
                PlayerUtils.requireNotNullParameter(proxy, "$this$open");
                proxy.setConnectTimeout(12000);
                proxy.setReadTimeout(18000);
                proxy.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0");
                proxy.setRequestProperty("Accept", "*/*");
                proxy.setRequestProperty("X-IG-App-ID", appId);
                proxy.setRequestProperty("X-IG-WWW-Claim", "0");
                proxy.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                String csrfToken = session.csrfToken;
                if (csrfToken != null) {
                    proxy.setRequestProperty("X-CSRFToken", csrfToken);
                }
                proxy.setRequestProperty("Referer", "https://www.instagram.com/");
                proxy.setRequestProperty("Sec-Fetch-Site", "same-origin");
                proxy.setRequestProperty("Sec-Fetch-Mode", "cors");
                proxy.setRequestProperty("Sec-Fetch-Dest", "empty");
                return Unit2.INSTANCE;
            }
            case 8: {
                // Sets the bound method and extra headers on a request, but only when the cached
                // resolver config has an instagram object with a non-empty user_agent. The
                // caller's headers are applied last, so they can replace User-Agent, Accept or
                // Accept-Encoding.
                String action = (String) receiver;
                Map headers = (Map) argument;
                HttpURLConnection request = (HttpURLConnection) input;
                PlayerUtils.requireNotNullParameter(request, "$this$open");
                request.setConnectTimeout(12000);
                request.setReadTimeout(18000);
                request.setRequestMethod(action);
                JSONObject config = ResolverHelpers.cachedPayload;
                if (config != null) {
                    JSONObject instagramConfig = config.optJSONObject("instagram");
                    if (instagramConfig != null) {
                        String userAgent = instagramConfig.optString("user_agent");
                        PlayerUtils.checkNotNull(userAgent);
                        if (userAgent.length() <= 0) {
                            userAgent = null;
                        }
                        // A config that has the section but an empty user agent fails with the
                        // generic message and never reaches the fallback below.
                        if (userAgent == null) {
                            throw new ResolverException(R.string.resolver_config_unavailable, new Object[0], null, null, 12);
                        }
                        request.setRequestProperty("User-Agent", userAgent);
                        request.setRequestProperty("Accept", "*/*");
                        request.setRequestProperty("Accept-Encoding", "identity");
                        Iterator iterator = headers.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry nextEntry = (Map.Entry) iterator.next();
                            request.setRequestProperty((String) nextEntry.getKey(), (String) nextEntry.getValue());
                        }
                        return Unit2.INSTANCE;
                    }
                }
                // Without a usable instagram section, cachedAt is zeroed whenever a payload
                // exists. The message comes from lastError: free_limit and attestation_required
                // each get their own string, and any other value gets the generic one.
                if (ResolverHelpers.cachedPayload != null) {
                    ResolverHelpers.cachedAt = 0L;
                }
                String message = ResolverHelpers.lastError;
                throw new ResolverException(PlayerUtils.equalsNullable(message, "free_limit") ? R.string.free_limit_reached : PlayerUtils.equalsNullable(message, "attestation_required") ? R.string.free_not_genuine : R.string.resolver_config_unavailable, new Object[0], null, null, 12);
            }
            case 9: {
                // Handles the indexes picked in the playlist picker. Exactly one index resolves
                // that entry directly when a site matches its URL, and does nothing otherwise; any
                // other count opens a quality sheet for the whole batch.
                PlaylistResult playlist = (PlaylistResult) receiver;
                MainActivity activity = (MainActivity) argument;
                List chosen = (List) input;
                PlayerUtils.requireNotNullParameter(chosen, "chosen");
                if (chosen.size() == 1) {
                    String entryUrl = ((PlaylistVideo) playlist.entries.get(((Number) CollectionUtils.single(chosen)).intValue())).url;
                    VideoSite.Companion.getClass();
                    VideoSite site = ResolverUtils.findEntryByUrl(entryUrl);
                    if (site != null) {
                        activity.startResolve(site, entryUrl);
                    }
                } else {
                    int count = chosen.size();
                    // A default_quality of 0 or less, which includes a missing key, means no
                    // quality is preselected.
                    int savedQuality = activity.getSharedPreferences("hedgehog_settings", 0).getInt("default_quality", 0);
                    Integer preselected = savedQuality > 0 ? Integer.valueOf(savedQuality) : null;
                    LinearLayout optionsLayout = activity.createOptionsLayout(false);
                    // Back from the quality sheet reopens the playlist picker with the same choice.
                    DispatchingTask onBack = new DispatchingTask(5, activity, playlist, chosen);
                    QualityChoiceHandler onChoice = new QualityChoiceHandler(activity, playlist, chosen);
                    QualityPicker picker = new QualityPicker(activity, count, preselected, optionsLayout, onBack, onChoice);
                    View listView = (LinearLayout) picker.listLayout;
                    LinearLayout content = new LinearLayout(activity);
                    // 1 == LinearLayout.VERTICAL
                    content.setOrientation(1);
                    content.setPadding(picker.dp(16), 0, picker.dp(16), picker.dp(8));
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills the width and
                    // wraps its height; rows stack as options, quality row, summary and then the
                    // list.
                    LinearLayout.LayoutParams optionsParams = new LinearLayout.LayoutParams(-1, -2);
                    optionsParams.bottomMargin = picker.dp(12);
                    content.addView(optionsLayout, optionsParams);
                    LinearLayout qualityRow = ((OptionGroup) picker.qualityRow).container;
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    rowParams.bottomMargin = picker.dp(10);
                    content.addView(qualityRow, rowParams);
                    TextView summary = (TextView) picker.summaryText;
                    LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(-1, -2);
                    summaryParams.bottomMargin = picker.dp(10);
                    content.addView(summary, summaryParams);
                    content.addView(listView);
                    picker.refresh();
                    // refresh fills the picker first; the PostedTask is queued on the list view,
                    // so it runs on a later pass of the UI thread, after this content is built.
                    listView.post(new PostedTask(picker, 5));
                    String title = activity.getString(R.string.playlist_quality_title, Integer.valueOf(count));
                    PlayerUtils.requireNotNullNamed(title, "getString(...)");
                    BottomSheetDialog dialog = new BottomSheetDialog(activity, title, content, null, onBack, null, null, 104);
                    picker.dialog = dialog;
                    dialog.show();
                }
                return Unit2.INSTANCE;
            }
            case 10: {
                // Turns a playlist failure into a toast, checking in order. A
                // non-ResolverException for YOUTUBE gets the youtube message even when it is a
                // network error. Other non-resolver errors accepted by isNetworkError get the
                // service message. A ResolverException supplies its own resource and format args,
                // and anything else gets the playlist message. Only a non-null error is logged.
                MainActivity activity = (MainActivity) receiver;
                VideoPlatform provider = (VideoPlatform) argument;
                Throwable error = (Throwable) input;
                if (error != null) {
                    Log.e("HedgehogResolver", provider + " playlist failed", error);
                }
                boolean known = error instanceof ResolverException;
                String message;
                if (!known && provider == VideoPlatform.YOUTUBE) {
                    message = activity.getString(R.string.youtube_unreachable);
                } else if (!known && ResolverHelpers.isNetworkError(error)) {
                    message = activity.getString(R.string.service_unreachable);
                } else if (known) {
                    ResolverException resolverError = (ResolverException) error;
                    int messageRes = resolverError.messageRes;
                    Object[] formatArgs = resolverError.formatArgs;
                    // Arrays.copyOf hands getString a copy of the stored args as its varargs
                    // array.
                    message = activity.getString(messageRes, Arrays.copyOf(formatArgs, formatArgs.length));
                } else {
                    message = activity.getString(R.string.playlist_unavailable);
                }
                PlayerUtils.checkNotNull(message);
                UiUtils.showToast(activity, message);
                return Unit2.INSTANCE;
            }
            case 11: {
                // Checks that a media entry's file still exists, adds its location to the bound
                // set when it does not, and returns whether it is available.
                MediaPlayerActivity activity = (MediaPlayerActivity) receiver;
                Collection missing = (LinkedHashSet) argument;
                MediaEntry entry = (MediaEntry) input;
                PlayerUtils.requireNotNullParameter(entry, "entry");
                boolean available = true;
                Uri uri = activity.toContentUri(entry);
                if (uri != null) {
                    Object result;
                    try {
                        boolean exists;
                        // A private entry must be a regular file at the URI path. Any other entry
                        // must open for reading, and the descriptor is closed at once.
                        if (entry.privateMedia) {
                            String path = uri.getPath();
                            exists = new File(path == null ? "" : path).isFile();
                        } else {
                            Closeable descriptor = activity.getContentResolver().openAssetFileDescriptor(uri, "r");
                            if (descriptor != null) {
                                descriptor.close();
                                exists = true;
                            } else {
                                exists = false;
                            }
                        }
                        result = exists;
                    } catch (Throwable e) {
                        result = ResultUtils.createFailure(e);
                    }
                    // A failed check counts as unavailable.
                    if (!(Boolean) (result instanceof Failure2 ? Boolean.FALSE : result)) {
                        available = false;
                    }
                } else {
                    // An entry with no content URI counts as missing without any file access.
                    available = false;
                }
                if (!available) {
                    missing.add(entry.location);
                }
                return available;
            }
            case 12: {
                // Tears down the player only when it is still the activity's current one, so a
                // late call for an older player leaves a newer one alone. A null playerView here
                // ends in the throw from throwUninitialized.
                MediaPlayerActivity activity = (MediaPlayerActivity) receiver;
                ExoPlayer player = (ExoPlayer) argument;
                boolean finishActivity = (Boolean) input;
                if (activity.player == player) {
                    activity.player = null;
                    VideoPlayerView playerView = activity.playerView;
                    if (playerView == null) {
                        PlayerUtils.throwUninitialized("playerView");
                        throw null;
                    }
                    playerView.setPlayer(null);
                    activity.currentSource = null;
                    activity.playerAttached = false;
                    // 128 == FLAG_KEEP_SCREEN_ON
                    activity.getWindow().clearFlags(128);
                    // The activity either finishes, or stays open with releasePending cleared.
                    if (finishActivity) {
                        activity.finish();
                    } else {
                        activity.releasePending = false;
                    }
                }
                return Unit2.INSTANCE;
            }
            case 13: {
                // Saves the resume mode at the picked index under player_resume; apply queues the
                // write and does not wait for the disk, and an index outside options throws from
                // List.get.
                Context context = (MediaPlayerActivity) receiver;
                List options = (List) argument;
                int index = (Integer) input;
                PlayerResumeMode resume = (PlayerResumeMode) options.get(index);
                PlayerUtils.requireNotNullParameter(context, "context");
                PlayerUtils.requireNotNullParameter(resume, "resume");
                context.getSharedPreferences("hedgehog_settings", 0).edit().putString("player_resume", resume.getKey()).apply();
                return Unit2.INSTANCE;
            }
            case 14: {
                JobSupport job = (JobImpl) receiver;
                FlowProducerScope select = (FlowProducerScope) argument;
                ProducedValue value = (ProducedValue) input;
                job.d(null);
                ((SendingProducerScope) select).k(value);
                return Unit2.INSTANCE;
            }
            case 15: {
                PreferenceDao dao = (PreferenceDao) receiver;
                WorkPreference entity = (WorkPreference) argument;
                SqlConnection connection = (SqlConnection) input;
                PlayerUtils.requireNotNullParameter(connection, "_connection");
                dao.b.v(connection, entity);
                return Unit2.INSTANCE;
            }
            case 16: {
                // Like case 3, but it locks on the bound object and forwards to the downloader's
                // onBytes; bytes.longValue() makes a null count throw before the lock.
                Object lock = receiver;
                ParallelDownloader transfer = (ParallelDownloader) argument;
                Long bytes = (Long) input;
                bytes.longValue();
                synchronized (lock) {
                    transfer.onBytes.transform(bytes);
                }
                return Unit2.INSTANCE;
            }
            case 17: {
                // Each new connection is configured first and only then registered with the
                // downloader's control, so control never holds a connection that has not been
                // configured.
                Transformer configure = (Transformer) receiver;
                ParallelDownloader transfer = (ParallelDownloader) argument;
                HttpURLConnection connection = (HttpURLConnection) input;
                PlayerUtils.requireNotNullParameter(connection, "it");
                configure.transform(connection);
                transfer.control.register(connection);
                return Unit2.INSTANCE;
            }
            case 18: {
                // Picks an embed URL out of an iframe match. Element 2 of match.a() is taken as
                // src, its escaped ampersands are decoded, and it is resolved against base. It is
                // kept only with no user info, no explicit port, a path under /play/embed/ and a
                // RUTUBE service verdict; otherwise the result is null.
                RegexPattern pattern = (RegexPattern) receiver;
                URI base = (URI) argument;
                MatchResult frame = (MatchResult) input;
                PlayerUtils.requireNotNullParameter(frame, "frame");
                String embedUrl = null;
                MatchResult match = pattern.find(frame.value());
                if (match != null) {
                    String src = (String) match.a().get(2);
                    if (src != null) {
                        Object result;
                        try {
                            // HTML-escaped ampersands become "&" before resolving against the page
                            // URI. For example, "/play/embed/x?a=1&amp;b=2" becomes
                            // "/play/embed/x?a=1&b=2".
                            result = base.resolve(StringUtils.replaceAll(StringUtils.replaceAll(src, "&amp;", "&"), "&#38;", "&"));
                        } catch (Throwable e) {
                            // A src that cannot be resolved yields null rather than an exception.
                            result = ResultUtils.createFailure(e);
                        }
                        URI uri = (URI) (result instanceof Failure2 ? null : result);
                        if (uri != null) {
                            String resolved = uri.toString();
                            if (uri.getUserInfo() == null && uri.getPort() == -1) {
                                String path = uri.getPath();
                                if (StringUtils.startsWith(path == null ? "" : path, "/play/embed/", false)) {
                                    PlayerUtils.checkNotNull(resolved);
                                    if (VideoLinkParser.detectVideoService(resolved) == VideoService.RUTUBE) {
                                        embedUrl = resolved;
                                    }
                                }
                            }
                        }
                    }
                }
                return embedUrl;
            }
            case 19: {
                SystemIdInfoDao dao = (SystemIdInfoDao) receiver;
                SystemIdInfo entity = (SystemIdInfo) argument;
                SqlConnection connection = (SqlConnection) input;
                PlayerUtils.requireNotNullParameter(connection, "_connection");
                dao.b.v(connection, entity);
                return Unit2.INSTANCE;
            }
            case 20: {
                WorkNameDao dao = (WorkNameDao) receiver;
                WorkName entity = (WorkName) argument;
                SqlConnection connection = (SqlConnection) input;
                PlayerUtils.requireNotNullParameter(connection, "_connection");
                dao.b.v(connection, entity);
                return Unit2.INSTANCE;
            }
            case 21: {
                // State is stored as its ordinal, so reordering the WorkState constants changes
                // what stored rows mean. The changed-row count is read before finally closes the
                // statement, and finally also closes it when binding or execution throws.
                WorkState state = (WorkState) receiver;
                String id = (String) argument;
                SqlConnection connection = (SqlConnection) input;
                PlayerUtils.requireNotNullParameter(connection, "_connection");
                PreparedSqlStatement statement = connection.F("UPDATE workspec SET state=? WHERE id=?");
                int changed;
                try {
                    statement.c(state.ordinal(), 1);
                    statement.w(2, id);
                    statement.C();
                    changed = BaseTag.changedRows(connection);
                } finally {
                    statement.close();
                }
                return changed;
            }
            case 22: {
                WorkData output = (WorkData) receiver;
                String id = (String) argument;
                SqlConnection connection = (SqlConnection) input;
                PlayerUtils.requireNotNullParameter(connection, "_connection");
                // Unlike case 21, no row count is returned.
                PreparedSqlStatement statement = connection.F("UPDATE workspec SET output=? WHERE id=?");
                try {
                    // output is serialized through WorkData.toBytes before binding.
                    statement.e(WorkData.toBytes(output), 1);
                    statement.w(2, id);
                    statement.C();
                } finally {
                    statement.close();
                }
                return Unit2.INSTANCE;
            }
            case 23: {
                WorkProgressDao dao = (WorkProgressDao) receiver;
                WorkProgress entity = (WorkProgress) argument;
                SqlConnection connection = (SqlConnection) input;
                PlayerUtils.requireNotNullParameter(connection, "_connection");
                dao.b.v(connection, entity);
                return Unit2.INSTANCE;
            }
            // Every caseId above 23 lands here, so it must be paired with TagDao and WorkTag.
            default: {
                TagDao dao = (TagDao) receiver;
                WorkTag entity = (WorkTag) argument;
                SqlConnection connection = (SqlConnection) input;
                PlayerUtils.requireNotNullParameter(connection, "_connection");
                dao.b.v(connection, entity);
                return Unit2.INSTANCE;
            }
        }
    }
}

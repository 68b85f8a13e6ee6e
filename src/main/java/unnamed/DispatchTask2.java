/*
 * Runs one of several small deferred actions, chosen by kind, against a partner object, a payload
 * and an integer opId whose meaning changes per kind. The actions handle search and download
 * button timeouts, poll a fullscreen WebView for its video size, forward results and progress to
 * listeners, report a session result code, read video metadata, find library entries with missing
 * files, and finish loading a stream. Several branches first compare opId with a button type or
 * load generation, so a post that arrives after a newer operation began does nothing. The metadata
 * branch passes its result on as a new kind-7 task posted to the activity's main handler.
 */
package unnamed;


import kotlin.jvm.internal.Intrinsics;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;
import app.hedgehog.grabber.ui.StreamPlayerActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Consumer;

public final class DispatchTask2 implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 10 each have a case, and every other value falls to
     * the stream-player branch.
     */
    public final int kind;
    /**
     * Each branch casts this without checking, so its runtime type must match the kind, or run()
     * throws ClassCastException.
     */
    public final Object partner;
    /**
     * Its meaning depends on the kind: a button type to match, a retry budget, a load generation,
     * a progress value or a forwarded result key.
     */
    public final int opId;
    public final Object payload;

    /**
     * The metadata branch uses this constructor to post its kind-7 result. All three constructors
     * set the same fields and differ only in argument order.
     */
    public DispatchTask2(int opId, MediaPlayerActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.opId = opId;
        this.partner = activity;
        this.payload = payload;
    }

    public DispatchTask2(Object partner, int opId, Object payload, int kind) {
        this.kind = kind;
        this.partner = partner;
        this.opId = opId;
        this.payload = payload;
    }

    public DispatchTask2(Object partner, Object payload, int opId, int kind) {
        this.kind = kind;
        this.partner = partner;
        this.payload = payload;
        this.opId = opId;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0: {
                    BrowserActivity ac = (BrowserActivity) this.partner;
                    String taggedUrl = (String) this.payload;
                    // Acts only if the button still shows the operation type this timeout was
                    // armed for and the activity is alive. A timeout that fires after the search
                    // ended or the screen closed changes nothing.
                    if (ac.foundButton.matchesType(this.opId) && !ac.isFinishing() && !ac.isDestroyed()) {
                        ac.foundButton.reset();
                        HedgehogGrabberHelper.logErrorWithDefaults("parse", taggedUrl, null, "timeout", 4);
                        Toast.makeText(ac, R.string.search_timed_out, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                case 1: {
                    FullscreenState tracker = (FullscreenState) this.partner;
                    WebView wv = (WebView) this.payload;
                    // opId carries the attempts left, and this call spends one: opId 3 runs the
                    // script and passes 2 on, while opId 1 gives 0 and stops.
                    int tries = this.opId - 1;
                    // Also requires that the tracker still holds this same WebView and a
                    // fullscreen custom view, so polling ends once fullscreen ends or the view
                    // changes.
                    if (tries > 0 && tracker.webView == wv && tracker.customView != null) {
                        // The script returns the fullscreen video's size as width, 'x', height. It
                        // returns an empty string when there is no fullscreen element, no video,
                        // or no known width yet.
                        wv.evaluateJavascript("(function() {\n            var e = document.fullscreenElement || document.webkitFullscreenElement;\n            if (!e) return '';\n            var v = e.tagName == 'VIDEO' ? e : e.querySelector && e.querySelector('video');\n            return v && v.videoWidth ? v.videoWidth + 'x' + v.videoHeight : '';\n        })()",
                                new VideoSizeCallback(tracker, wv, tries));
                    }
                    return;
                }
                case 2: {
                    Object arg = this.payload;
                    Dispatcher dispatcher = (Dispatcher) ((MyBehavior) this.partner).dispatcher;
                    dispatcher.onResult(this.opId, arg);
                    return;
                }
                case 3: {
                    ListenerBroadcaster target = (ListenerBroadcaster) this.partner;
                    VideoSink s = (VideoSink) this.payload;
                    s.render(target.priority, target.dispatcher, this.opId);
                    return;
                }
                case 4: {
                    CopyOnWriteArraySet listeners = (CopyOnWriteArraySet) this.partner;
                    Consumer doit = (Consumer) this.payload;
                    // Iterating a CopyOnWriteArraySet walks a snapshot, so subscribers that the
                    // consumer adds or removes during the loop neither throw nor join this pass.
                    for (Subscriber handle : (CopyOnWriteArraySet<Subscriber>) listeners) {
                        if (!handle.done) {
                            // -1 means there is no progress value to report; any other value
                            // reaches onProgress before the consumer sees the handle's value.
                            if (this.opId != -1) {
                                handle.listener.onProgress(this.opId);
                            }
                            // Set before the consumer runs, so it stays true even if the consumer
                            // throws and aborts the loop.
                            handle.notified = true;
                            doit.accept(handle.value);
                        }
                    }
                    return;
                }
                case 5: {
                    MainActivity ma = (MainActivity) this.partner;
                    String url = (String) this.payload;
                    // Uses the same stale-post guard as the search timeout, here for the download
                    // button.
                    if (ma.downloadButton.matchesType(this.opId) && !ma.isFinishing() && !ma.isDestroyed()) {
                        ma.downloadButton.reset();
                        Object host;
                        try {
                            // Trimmed before parsing. A malformed URL yields a Failure2, and a URL
                            // without a host yields null; both leave domain null, and the message
                            // then shows the raw url.
                            host = new URI(StringUtils.trim(url).toString()).getHost();
                        } catch (Throwable e) {
                            host = ResultUtils.createFailure(e);
                        }
                        String domain = (String) (host instanceof Failure2 ? null : host);
                        String label = null;
                        if (domain != null) {
                            String lower = domain.toLowerCase(Locale.ROOT);
                            String noWww = StringUtils.removePrefix(lower, "www.");
                            label = noWww.equals("youtu.be") || StringUtils2.contains(noWww, "youtube.com", false) ? "YouTube" : noWww;
                        }
                        String message = ma.getString(R.string.host_unreachable_in_network, label != null ? label : url);
                        HedgehogGrabberHelper.showMessage(ma, message);
                    }
                    return;
                }
                case 6: {
                    ItemHolder cb = (ItemHolder) this.partner;
                    Future future = (FrameSource) this.payload;
                    Bundle3 sr;
                    try {
                        // get() blocks the running thread until the session operation completes.
                        sr = (Bundle3) future.get();
                        Intrinsics.checkNotNull(sr, "SessionResult must not be null");
                    } catch (CancellationException e) {
                        MediaUtils3.logWarningWithCause("MCImplBase", "Session operation cancelled", e);
                        sr = new Bundle3(1);
                    } catch (ExecutionException | InterruptedException e) {
                        MediaUtils3.logWarningWithCause("MCImplBase", "Session operation failed", e);
                        sr = new Bundle3(-1);
                    }
                    ControllerCallback callback = cb.callback;
                    if (callback != null) {
                        try {
                            // A RemoteException while delivering is only logged, so one failed
                            // delivery does not escape run().
                            callback.onResult(cb.sessionId, this.opId, sr.resultCode);
                        } catch (RemoteException e) {
                            MediaUtils3.logWarning("MCImplBase", "Error in sending");
                        }
                    }
                    return;
                }
                case 7: {
                    MediaPlayerActivity applyLayout = (MediaPlayerActivity) this.partner;
                    Orientation meta = (Orientation) this.payload;
                    // opId must equal the activity's current load generation, so metadata from an
                    // earlier load is dropped.
                    if (this.opId == applyLayout.loadGeneration && !applyLayout.isDestroyed() && !applyLayout.isFinishing()) {
                        applyLayout.preparing = false;
                        applyLayout.prepared = true;
                        // When posted by the metadata branch, meta is null if reading the file
                        // failed.
                        applyLayout.applyDetectedLayout(meta);
                        applyLayout.startPlayback();
                    }
                    return;
                }
                case 8: {
                    MediaPlayerActivity act = (MediaPlayerActivity) this.partner;
                    Uri res = (Uri) this.payload;
                    int instanceCount = MediaPlayerActivity.instanceCount;
                    Object meta = null;
                    int rotation = 0;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(act, res);
                        String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        Integer parsedWidth;
                        int width;
                        // A missing or non-numeric width or height falls back to 0; rotation
                        // likewise stays 0.
                        if (widthText != null && (parsedWidth = StringUtils.toIntOrNull(widthText)) != null) {
                            width = parsedWidth;
                        } else {
                            width = 0;
                        }
                        String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        Integer parsedHeight;
                        int height;
                        if (heightText != null && (parsedHeight = StringUtils.toIntOrNull(heightText)) != null) {
                            height = parsedHeight;
                        } else {
                            height = 0;
                        }
                        String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        if (rotationText != null) {
                            Integer parsedRotation = StringUtils.toIntOrNull(rotationText);
                            if (parsedRotation != null) {
                                rotation = parsedRotation;
                            }
                        }
                        meta = UiHelpers.orientationOf(width, height, rotation, 0.0F, 8);
                    } catch (Exception e) {
                    } finally {
                        retriever.release();
                    }
                    // Carries the same generation into the kind-7 branch, which discards it if a
                    // newer load has started since.
                    act.mainHandler.post(new DispatchTask2(this.opId, act, meta, 7));
                    return;
                }
                case 9: {
                    List all = (List) this.partner;
                    MediaLibraryPanel ctx = (MediaLibraryPanel) this.payload;
                    ArrayList broken = new ArrayList();
                    for (Object item : all) {
                        MediaEntry e = (MediaEntry) item;
                        boolean match = true;
                        // An entry counts as broken only when its status is exactly MISSING; any
                        // other status keeps it out.
                        if (Comparators.checkFileExists(ctx.activity, e.location) != FileStatus.MISSING) {
                            match = false;
                        }
                        if (match) {
                            broken.add(e);
                        }
                    }
                    // Hands the broken subset, opId and the full original list to the panel's
                    // handler as a kind-7 DispatchTask4.
                    ctx.handler.post(new DispatchTask4(ctx, broken, this.opId, all, 7));
                    return;
                }
                case 10: {
                    Controller controller = (Controller) this.partner;
                    Pair data = (Pair) this.payload;
                    // The pair must hold an Integer first and an Item2 second; both are cast
                    // without checks.
                    controller.state.listener.render((Integer) data.first, (Item2) data.second, this.opId);
                    return;
                }
                default: {
                    StreamPlayerActivity act = (StreamPlayerActivity) this.partner;
                    Object payload = this.payload;
                    // Unlike the media player branch, only destruction and the generation are
                    // checked here.
                    if (this.opId == act.loadGeneration && !act.isDestroyed()) {
                        // Cleared whether the load succeeded or failed.
                        act.preparing = false;
                        // payload is either a KindedValue on success or a Failure2 that wraps the
                        // error.
                        if (!(payload instanceof Failure2)) {
                            act.streamInfo = (KindedValue) payload;
                            act.showStage(R.string.stream_connecting);
                            act.startPlayback();
                        }
                        Throwable thr = ResultUtils.exceptionOrNull(payload);
                        if (thr != null) {
                            ResolverException classify = null;
                            if (thr instanceof ResolverException) {
                                classify = (ResolverException) thr;
                            }
                            String msg;
                            if (classify != null) {
                                Object formatted;
                                try {
                                    Object[] args = classify.formatArgs;
                                    // If formatting the resolver's message throws, for example on
                                    // mismatched arguments, the generic message is used instead.
                                    formatted = act.getString(classify.messageRes, Arrays.copyOf(args, args.length));
                                } catch (Throwable e) {
                                    formatted = ResultUtils.createFailure(e);
                                }
                                msg = (String) (formatted instanceof Failure2 ? null : formatted);
                                if (msg == null) {
                                    // Example: an IOException yields stream_failed formatted with
                                    // IOException.
                                    msg = act.getString(R.string.stream_failed, thr.getClass().getSimpleName());
                                }
                            } else {
                                msg = act.getString(R.string.stream_failed, thr.getClass().getSimpleName());
                            }
                            View overlay = act.overlay;
                            // Without an overlay, no error UI is shown at all.
                            if (overlay != null) {
                                overlay.setVisibility(View.VISIBLE);
                                TextView var = act.stageText;
                                var.setText(msg);
                                var = act.stageText;
                                var.setTextColor(ThemeColors.getErrorColor());
                                // Error state: progress hidden, percentage cleared and retry
                                // offered.
                                act.progressBar.setVisibility(View.INVISIBLE);
                                var = act.percentText;
                                var.setText("");
                                act.retryButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable from a branch, checked or not, propagates as itself rather than
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so it never fails. The return type exists only so
        // callers can write throw in front.
        throw (T) thrown;
    }
}

/*
 * Packs two unrelated callbacks into one Transformer, and each constructor fixes which one through
 * kind: kind 0 handles a URL for a browser tab's WebView, and kind 1 handles the Throwable that
 * ends a Worker's run. The three Object fields and the flag hold that constructor's captured
 * values, and transform casts them back to their types. Both paths return Unit2.INSTANCE whatever
 * they do.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.webkit.WebView;

import androidx.work.Worker;

import app.hedgehog.grabber.ui.BrowserActivity;

public final class DispatchLambda implements Transformer {
    public final Object first;
    public final boolean flag;
    public final int kind;
    public final Object second;
    public final Object third;

    public DispatchLambda(BrowserActivity activity, BrowserTab2 tab, WebView view, boolean requested) {
        kind = 0;
        this.first = activity;
        this.second = tab;
        this.third = view;
        this.flag = requested;
    }

    public DispatchLambda(Worker worker, boolean pooled, String workName, WorkerRunner state) {
        kind = 1;
        this.first = worker;
        this.flag = pooled;
        this.second = workName;
        this.third = state;
    }

    @Override
    public final Object transform(Object obj) {
        switch (kind) {
            case 0:
                BrowserActivity activity = (BrowserActivity) first;
                BrowserTab2 tab = (BrowserTab2) second;
                WebView view = (WebView) third;
                String url = (String) obj;
                PlayerUtils.requireNotNullParameter(url, "url");
                // This guard drops callbacks that come in late: if the activity is going away, or
                // the tab has since been given another WebView, the URL is ignored.
                if (activity.isFinishing() || activity.isDestroyed() || tab.webView != view) {
                    return Unit2.INSTANCE;
                }
                // Without the requested flag, the popup-blocked prompt is shown for the URL and
                // nothing is opened.
                if (!flag) {
                    BrowserActivity.showPopupBlocked(activity, tab, url);
                    return Unit2.INSTANCE;
                }
                BrowserTask dispatchQueue = new BrowserTask(activity, tab, view, url, 2);
                WebView.HitTestResult result = view.getHitTestResult();
                PlayerUtils.checkNotNullExpressionValue(result, "getHitTestResult(...)");
                // Types 7 and 8 are WebView.HitTestResult.SRC_ANCHOR_TYPE and
                // SRC_IMAGE_ANCHOR_TYPE. A plain link already carries its URL in getExtra. For a
                // linked image, the href is requested later and sent through a main-looper Handler
                // to MessageCallback, which wraps the same BrowserTask. Any other hit passes null.
                switch (result.getType()) {
                    case 7:
                        dispatchQueue.transform(result.getExtra());
                        break;
                    case 8:
                        view.requestFocusNodeHref(new Handler(Looper.getMainLooper(), new MessageCallback(dispatchQueue, 0)).obtainMessage());
                        break;
                    default:
                        dispatchQueue.transform((String) null);
                        break;
                }
                return Unit2.INSTANCE;
            default:
                Worker worker = (Worker) first;
                String tag = (String) second;
                WorkerRunner workState = (WorkerRunner) third;
                Throwable th = (Throwable) obj;
                // compareAndSet replaces c only while it still holds -256, so the first
                // cancellation code recorded for the worker is kept and later ones are ignored.
                if (th instanceof StatusCancellationException) {
                    worker.c.compareAndSet(-256, ((StatusCancellationException) th).code);
                }
                if (flag && tag != null) {
                    ContextKey tracer = workState.configuration.limiter;
                    // The work spec's hash is the cookie that pairs this end call with its async
                    // trace begin, so both sides must derive it the same way.
                    int iHashCode = workState.workSpec.hashCode();
                    tracer.getClass();
                    if (Build.VERSION.SDK_INT >= 29) {
                        TraceUtil.endAsyncTrace(iHashCode, MathUtils.truncateLabel(tag));
                    } else {
                        String label = MathUtils.truncateLabel(tag);
                        try {
                            // Trace.asyncTraceEnd is hidden before API 29, so it is looked up by reflection
                            if (MathUtils.asyncTraceEndMethod == null) {
                                MathUtils.asyncTraceEndMethod = Trace.class.getMethod("asyncTraceEnd", new Class[]{long.class, String.class, int.class});
                            }
                            MathUtils.asyncTraceEndMethod.invoke(null, new Object[]{MathUtils.traceTag, label, Integer.valueOf(iHashCode)});
                        } catch (Exception e) {
                            MathUtils.handleException("asyncTraceEnd", e);
                        }
                    }
                }
                break;
        }
        return Unit2.INSTANCE;
    }
}

/*
 * Takes a WebView script result, decodes it as a JSON string and hands it to a waiting thread
 * through resultHolder and the latch, or reschedules retryTask when the result is empty.
 */
package unnamed;

import android.os.Handler;
import android.webkit.ValueCallback;

import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;

public final class ScriptValueCallback implements ValueCallback {
    public final PendingWork retryTask;
    public final ConnectionHolder resultHolder;
    public final CountDownLatch latch;
    public final Handler handler;

    public ScriptValueCallback(PendingWork pendingWork, ConnectionHolder connectionHolder, CountDownLatch countDownLatch, Handler handler) {
        this.retryTask = pendingWork;
        this.resultHolder = connectionHolder;
        this.latch = countDownLatch;
        this.handler = handler;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        String jsonString = (String) value;
        Object parsed;
        try {
            // Wrapping the raw JSON text in brackets and reading element 0 unquotes a string
            // literal; a parse error becomes a failure and counts as empty.
            JSONArray array = new JSONArray("[" + jsonString + "]");
            parsed = array.getString(0);
        } catch (Throwable th) {
            parsed = ResultUtils.createFailure(th);
        }
        String htmlJson = (String) (parsed instanceof Failure2 ? null : parsed);
        if (htmlJson == null || StringUtils.isBlank(htmlJson)) {
            // A retry is posted only while the latch is still open.
            if (this.latch.getCount() > 0) {
                this.handler.postDelayed(this.retryTask, 500L);
                return;
            }
            return;
        }
        // Stored before countDown so a thread returning from await sees the value.
        this.resultHolder.value = htmlJson;
        this.latch.countDown();
    }
}

/*
 * Receives a JavaScript evaluation result as a JSON array string, turns it into string values, and
 * either dispatches them for background work or signals that none were found.
 */
package unnamed;

import android.webkit.ValueCallback;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * Parses a JavaScript result array into a {@link List} of strings and hands them to the
 * activity's worker pool, or reports null to the callback when there are none.
 */
public final class JsonArrayCallback implements ValueCallback {
    public final BrowserActivity activity;
    public final Transformer callback;

    public JsonArrayCallback(BrowserActivity activity, Transformer callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // The value is cast to String, so a non-string result throws ClassCastException before any
        // parsing happens.
        String json = (String) obj;
        Set set = BrowserActivity.loginErrorIds;
        Object parseResult;
        try {
            parseResult = new JSONArray(json);
        } catch (Throwable e) {
            parseResult = ResultUtils.createFailure(e);
        }
        // A parse failure is captured as a failure object and becomes null here, so malformed JSON
        // takes the same path as an empty array.
        JSONArray array = (JSONArray) (parseResult instanceof Failure2 ? null : parseResult);
        List list;
        if (array != null) {
            ClosedIntRange indices = MathUtils.range(0, array.length());
            ArrayList values = new ArrayList<>(IterableUtils.sizeOrDefault(indices));
            list = values;
            Iterator iterator = indices.iterator();
            while (true) {
                IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                if (!rangeIterator.hasMore) {
                    break;
                }
                // Each element is read with optString, so numeric or other non-string elements are
                // turned into strings instead of failing.
                values.add(array.optString(rangeIterator.nextInt()));
            }
        } else {
            list = null;
        }
        if (list == null) {
            list = EmptyList.INSTANCE;
        }
        // Unparseable text and an empty array both reach this point as an empty list and report
        // null; a non-empty list goes to the worker pool together with the callback.
        if (list.isEmpty()) {
            callback.transform(null);
        } else {
            BrowserActivity browserActivity = activity;
            browserActivity.workerPool.execute(new TaskRunner(3, browserActivity, list, callback));
        }
    }
}

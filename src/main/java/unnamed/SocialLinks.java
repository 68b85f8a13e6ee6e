/*
 * Keeps a list of titled links, parsed from a JSON array and written back to one. parseLinks turns
 * each object element with a non-blank url into a DragPayload and keeps at most the first eight.
 * It falls back to three built-in defaults when the input is null or any step throws. toJson
 * writes each link as an object with title and url fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SocialLinks {
    /**
     * Returned unchanged for null input and after any parsing failure.
     */
    public static final List DEFAULT_LINKS =
            CollectionUtils2.listOf(
                    new DragPayload[] {
                        new DragPayload("Instagram", "https://www.instagram.com/"),
                        new DragPayload("TikTok", "https://www.tiktok.com/"),
                        new DragPayload("Rutube", "https://rutube.ru/")
                    });

    public static List parseLinks(String rawJson) {
        List links = DEFAULT_LINKS;
        Object result;
        try {
            if (rawJson == null) {
                return links;
            }
            JSONArray array = new JSONArray(rawJson);
            // Visits indexes 0 to length - 1; optJSONObject returns null for non-object elements,
            // so those are skipped.
            ClosedIntRange range = MathUtils.until(0, array.length());
            ArrayList items = new ArrayList();
            Iterator it = range.iterator();
            while (((IntRangeIterator) it).hasMore) {
                JSONObject item = array.optJSONObject(((IntRangeIterator) it).nextInt());
                if (item != null) {
                    items.add(item);
                }
            }
            ArrayList parsedLinks = new ArrayList();
            for (JSONObject object : (ArrayList<JSONObject>) items) {
                DragPayload dragPayload = null;
                String url = object.optString("url");
                PlayerUtils.requireNotNull(url);
                // optString returns "" for a missing key, so a missing url and a blank url both
                // drop the entry, while a missing title becomes an empty string.
                String urlOrNull = StringUtils.isBlank(url) ? null : url;
                if (urlOrNull != null) {
                    String title = object.optString("title");
                    PlayerUtils.requireNotNullNamed(title, "optString(...)");
                    dragPayload = new DragPayload(title, urlOrNull);
                }
                if (dragPayload != null) {
                    parsedLinks.add(dragPayload);
                }
            }
            // Ten valid entries keep only the first eight; an empty array, or one with no usable
            // entries, gives an empty list rather than the defaults.
            result = CollectionUtils.take(parsedLinks, 8);
        } catch (Throwable e) {
            // The throwable is wrapped as a failure value so the return below can swap in the
            // defaults.
            result = ResultUtils.createFailure(e);
        }
        // Any parse failure falls back to the default links
        return (List) (!(result instanceof Failure2) ? result : links);
    }

    public static String toJson(List links) {
        try {
            JSONArray array = new JSONArray();
            Iterator it = links.iterator();
            while (it.hasNext()) {
                DragPayload link = (DragPayload) it.next();
                JSONObject json = new JSONObject();
                json.put("title", link.title);
                json.put("url", link.url);
                PlayerUtils.requireNotNullNamed(json, "put(...)");
                array.put(json);
            }
            String jsonText = array.toString();
            PlayerUtils.requireNotNullNamed(jsonText, "toString(...)");
            return jsonText;
        } catch (Throwable e) {
            // JSONException from put is checked, so it is passed on unchecked through rethrow.
            throw rethrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

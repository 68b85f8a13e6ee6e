/*
 * Applies one of four lookups on the wrapped JSONObject, chosen by mode, to the key passed to
 * transform. Mode 0 pairs a numeric key with its value only if that value is a secure URL. Mode 1
 * pairs any key with its string value. Mode 2 turns an array of stream objects into
 * PageVideoOption entries. Any other mode reads a positive long. Mode 2 builds a mode-3 reader on
 * each array element to read its numeric fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonFieldReader implements Transformer {
    public final int mode;
    public final JSONObject json;

    public JsonFieldReader(final JSONObject p_json, final int p_mode) {
        this.mode = p_mode;
        this.json = p_json;
    }

    @Override
    public final Object transform(final Object o) {
        switch (this.mode) {
            case 0: {
                final String linkUrl = (String) o;
                PlayerUtils.requireNotNull(linkUrl);
                // A key that does not parse as an integer gives null before the JSON is consulted.
                final Integer key = NumberParser2.parseIntOrNull(linkUrl);
                if (key == null) {
                    return null;
                }
                // optString returns an empty string, not null, for a missing key.
                final String secureUrl = this.json.optString(linkUrl);

                final String s2 = secureUrl;
                if (!HttpUtils.isSecureUrl(s2)) {
                    return null;
                }

                return new Pair3(key, secureUrl);
            }
            case 1: {
                final String key = (String) o;
                final String value = this.json.optString(key);
                return new Pair3(key, value);
            }
            case 2: {
                final String s = (String) o;
                PlayerUtils.requireNotNullParameter(s, "codec");
                final JSONObject json = this.json;
                final Object o2 = null;
                // A null wrapped object, or a key that is missing or not an array, gives null.
                final JSONArray optJSONArray = (json != null) ? json.optJSONArray(s) : null;
                if (optJSONArray == null) {
                    return null;
                }
                final ClosedIntRange kRange = MathUtils.until(0, optJSONArray.length());
                final ArrayList list = new ArrayList<>();
                final Iterator iterator = kRange.iterator();
                while (true) {
                    final IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                    // An element that is not an object, or whose masterUrl is not a secure URL
                    // after VideoFetcher.toHttps, adds nothing to the list.
                    if (!rangeIterator.hasMore) {
                        break;
                    }
                    final JSONObject optJSONObject = optJSONArray.optJSONObject(rangeIterator.nextInt());
                    PageVideoOption returnedOption = null;
                    if (optJSONObject != null) {
                        final String masterUrl = optJSONObject.optString("masterUrl");
                        PlayerUtils.requireNotNullNamed(masterUrl, "optString(...)");
                        String streamUrl = VideoFetcher.toHttps(masterUrl);
                        if (!HttpUtils.isSecureUrl(streamUrl)) {
                            streamUrl = null;
                        }
                        if (streamUrl != null) {
                            // Numeric fields are read as positive longs
                            final JsonFieldReader reader = new JsonFieldReader(optJSONObject, 3);
                            final Long height = (Long) reader.transform("height");
                            final String heightText = height != null ? height.toString() : null;
                            final Long size = (Long) reader.transform("size");
                            final Number duration = (Long) reader.transform("duration");
                            // Divides by 1000 and rounds half up by adding 500 first: 1499 gives 1
                            // and 1500 gives 2.
                            final Long durationSeconds = duration != null
                                    ? Long.valueOf((duration.longValue() + 500) / 1000) : null;
                            // Only whether a positive audioChannels value exists matters; without
                            // one the flag is null, never false.
                            final Boolean hasAudio = (Long) reader.transform("audioChannels") != null ? Boolean.TRUE : null;
                            final Long width = (Long) reader.transform("width");
                            // The width is narrowed to int with a plain cast.
                            final Integer widthValue = width != null ? Integer.valueOf((int) width.longValue()) : null;
                            returnedOption = new PageVideoOption(streamUrl, heightText, size, durationSeconds, hasAudio,
                                    null, null, null, null, null, widthValue, null, null, 7136);
                        }
                    }
                    if (returnedOption != null) {
                        list.add(returnedOption);
                    }
                }

                // An array that yields no valid options returns null rather than an empty list.
                if (list.isEmpty()) {
                    return o2;
                }
                final ArrayList<PageVideoOption> ArrayList = list;
                return ArrayList;
            }
            default: {
                final String key2 = (String) o;
                PlayerUtils.requireNotNullParameter(key2, "name");
                final String value2 = this.json.optString(key2);
                PlayerUtils.requireNotNullNamed(value2, "optString(...)");
                final Number number = NumberParser2.parseLongOrNull(value2);
                // Unparseable, zero and negative values all become null, so callers only ever get
                // a positive number.
                if (number == null || number.longValue() <= 0L) {
                    return null;
                }
                return number;
            }
        }
    }
}

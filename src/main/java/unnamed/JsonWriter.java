/*
 * Serializes a tree of values into out by recursion in value. Each container writes its own
 * brackets and commas and calls value for every member, while string escapes the text.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Map;

/**
 * Writes values as compact JSON text into out: maps as objects, collections and arrays as arrays,
 * numbers, booleans, null and strings (escaped). stackSize counts the containers still open; empty
 * stays true until something is written.
 */
public final class JsonWriter {
    public final StringBuilder out = new StringBuilder();
    public int stackSize;
    public boolean empty = true;

    public JsonWriter value(Object value) {
        // Set first, so that writing a single null still counts as output for close.
        empty = false;
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            stackSize++;
            boolean first = true;
            for (Map.Entry entry : (Iterable<Map.Entry>) ((Map) value).entrySet()) {
                if (!first) out.append(',');
                first = false;
                // Keys go through String.valueOf, so a null key becomes "null" and the Integer key
                // 1 becomes "1".
                string(String.valueOf(entry.getKey()));
                out.append(':');
                value(entry.getValue());
            }
            stackSize--;
            out.append('}');
        } else if (value instanceof Iterable || value.getClass().isArray()) {
            out.append('[');
            stackSize++;
            if (value instanceof Iterable) {
                boolean first = true;
                for (Object item : (Iterable) value) {
                    if (!first) out.append(',');
                    first = false;
                    value(item);
                }
            } else {
                for (int i = 0, n = Array.getLength(value); i < n; i++) {
                    if (i > 0) out.append(',');
                    value(Array.get(value, i));
                }
            }
            stackSize--;
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            // NaN and the infinities have no JSON form, so they throw; every other number prints
            // through its toString, as in 1.5.
            if (value instanceof Double && !Double.isFinite((Double) value) || value instanceof Float && !Float.isFinite((Float) value)) {
                throw new JsonStateException("Invalid number: " + value);
            }
            out.append(value);
        } else {
            // Anything else, such as an enum constant, is written as its toString inside quotes.
            string(value.toString());
        }
        return this;
    }

    private void string(String text) {
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
            }
        }
        out.append('"');
    }

    /** Fails when containers are left open or nothing was written. */
    public void close() {
        // stackSize is still above zero only when a value call stopped partway through a
        // container.
        if (stackSize > 0) throw new JsonStateException("Unclosed JSON objects and/or arrays when closing writer");
        if (empty) throw new JsonStateException("Nothing was written to the JSON writer");
    }
}

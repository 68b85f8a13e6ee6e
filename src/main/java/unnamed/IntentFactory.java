package unnamed;

import app.hedgehog.grabber.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common base of several small result types: the states of a work operation (ResultState,
 * Failure), the free-download check results and others. Its static helpers read database
 * statements and resolver config values.
 */
public abstract class IntentFactory {

    /**
     * The index of the named result column; a name that the statement lacks throws.
     */
    public static int columnIndex(gr1 statement, String name) {
        int count = statement.getColumnCount();
        for (int i = 0; i < count; i++) {
            if (name.equals(statement.getColumnName(i))) {
                return i;
            }
        }
        throw new IllegalArgumentException("Column '" + name + "' does not exist.");
    }

    /** Copies input to output through a buffer of bufferSize bytes; returns the bytes copied. */
    public static long copyStream(java.io.InputStream input, java.io.OutputStream output, int bufferSize) throws java.io.IOException {
        byte[] buffer = new byte[bufferSize];
        long copied = 0;
        for (int read; (read = input.read(buffer)) >= 0; copied += read) {
            output.write(buffer, 0, read);
        }
        return copied;
    }

    /**
     * A number of the resolver config section; a missing or non-numeric one fails as config
     * unavailable.
     */
    public static long getLongField(String key, JSONObject config) {
        Object value = config.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new ResolverException(R.string.resolver_config_unavailable);
        }
    }

    /**
     * A (request, answer) pair of commands from the resolver config section: an array of two hex
     * numbers.
     */
    public static Pair3 getPair(String key, JSONObject config) {
        JSONArray pair = config.optJSONArray(key);
        try {
            if (pair != null && pair.length() == 2) {
                return new Pair3((int) Long.parseLong(pair.getString(0), 16), (int) Long.parseLong(pair.getString(1), 16));
            }
        } catch (JSONException | NumberFormatException e) {
            // A malformed pair fails like a missing one.
        }
        throw new ResolverException(R.string.resolver_config_unavailable);
    }
}
